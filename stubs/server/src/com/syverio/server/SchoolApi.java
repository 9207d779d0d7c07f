/*
 * Stand-in for the school platform server: its state and every reply. The state is loaded from
 * the seed files data/school.json and data/courses.json (dates there are relative to the day the
 * server starts) and changed by what the app sends. Each reply is computed from that state for the
 * asking user and course; the reply shapes are what the app's ParseJsonUtils, LogicHttpRequest
 * (see its top comment), MStudentInterface and the activities read.
 */
package com.syverio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class SchoolApi {
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Rows a page of homework, activities and resources; the resource library has 20. */
    private static final int PAGE = 10;
    private static final int LIBRARY_PAGE = 20;
    private static final Map<String, String> TRACK_NAMES = new HashMap<>();
    static {
        TRACK_NAMES.put("SLBN", "教材-看书数量");
        TRACK_NAMES.put("SLBP", "教材-看书页数");
        TRACK_NAMES.put("SLBT", "教材-看书时间");
        TRACK_NAMES.put("SLBS", "教材-看书知识点数量");
    }
    /** Filter dates as the statistics filter writes them ("yyyy-MM-d 00:00:00", day not padded). */
    private static final DateTimeFormatter LOOSE = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s");

    private final File dataDir;
    private final SchoolServer server;
    private final JSONObject school;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> orgs = new LinkedHashMap<>();
    private final Map<String, JSONObject> courses = new LinkedHashMap<>();
    private final Map<String, JSONObject> plans = new LinkedHashMap<>();
    private final Map<String, JSONObject> nodes = new LinkedHashMap<>();
    private final Map<String, JSONObject> questions = new LinkedHashMap<>();
    private final Map<String, JSONObject> homework = new LinkedHashMap<>();
    private final Map<String, JSONObject> interactions = new LinkedHashMap<>();
    private final Map<String, JSONObject> resources = new LinkedHashMap<>();
    private final Map<String, JSONObject> exams = new LinkedHashMap<>();
    private final List<JSONObject> terms = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    /** Homework sent to one student: sendId, homeworkId, receiverId, sendStatus, answers. */
    private final List<JSONObject> sends = new ArrayList<>();
    /** An activity for one student: detailId, interactionId, userId, detailStatus, answer, fileUrl. */
    private final List<JSONObject> interactionDetails = new ArrayList<>();
    /** A resource for one student: detailId, resourceId, userId, detailStatus, downloadStatus. */
    private final List<JSONObject> resourceDetails = new ArrayList<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> selfTests = new ArrayList<>();
    private final List<JSONObject> wrongQuestions = new ArrayList<>();
    private final List<JSONObject> notes = new ArrayList<>();
    private final List<JSONObject> leaves = new ArrayList<>();
    private final List<JSONObject> ranks = new ArrayList<>();
    /** Sign-ins a teacher launched: courseTimeId, type, start, end, records [{signId, userId, signStatus}]. */
    private final List<JSONObject> launches = new ArrayList<>();
    /** What the app sends and nothing reads back: tracks, trace, likes, attendance, ratings, ... */
    private final Map<String, JSONArray> kept = new LinkedHashMap<>();
    private final Map<String, JSONObject> lessons = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> faces = new HashMap<>();
    private final LocalDateTime nowLessonStart;
    private int seq = 1000;

    SchoolApi(File dataDir, SchoolServer server) throws IOException {
        this.dataDir = dataDir;
        this.server = server;
        this.school = read("school.json");
        JSONObject seed = read("courses.json");
        LocalDateTime started = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        nowLessonStart = started.minusMinutes(started.getMinute() % 5).minusMinutes(10);
        LocalDate today = started.toLocalDate();

        for (JSONObject u : objs(school.getJSONArray("users"))) users.put(u.getString("userId"), u);
        for (JSONObject o : objs(school.getJSONArray("orgs"))) orgs.put(o.getString("orgId"), o);
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        for (JSONObject t : objs(school.getJSONArray("terms"))) {
            LocalDate start = monday.minusWeeks(t.getIntValue("startWeeksAgo"));
            LocalDate end = start.plusWeeks(t.getIntValue("weeks")).minusDays(1);
            terms.add(o("termId", t.getString("termId"),
                    "termName", start.getYear() + "年" + (start.getMonthValue() >= 2 && start.getMonthValue() <= 7 ? "春季" : "秋季") + "学期",
                    "termStart", start.atStartOfDay().format(SECONDS), "termEnd", end.atStartOfDay().format(SECONDS)));
        }
        for (JSONObject n : objs(school.getJSONArray("notices"))) {
            n.put("sendTime", today.minusDays(n.getIntValue("daysAgo")).atTime(9, 0).format(SECONDS));
            n.put("readBy", new JSONArray());
            notices.add(n);
        }
        for (JSONObject c : objs(seed.getJSONArray("courses"))) courses.put(c.getString("courseId"), c);
        for (JSONObject p : objs(seed.getJSONArray("plans"))) {
            p.put("startDate", monday.minusWeeks(p.getIntValue("startWeeksAgo")).format(DAY));
            plans.put(p.getString("planId"), p);
        }
        for (JSONObject n : objs(seed.getJSONArray("nodes"))) nodes.put(n.getString("nodeId"), n);
        for (JSONObject q : objs(seed.getJSONArray("questions"))) questions.put(q.getString("questionId"), q);
        for (JSONObject h : objs(seed.getJSONArray("homework"))) {
            homework.put(h.getString("homeworkId"), h);
            String time = today.minusDays(h.getIntValue("daysAgo")).atTime(10, 0).format(SECONDS);
            for (String student : students(h.getString("courseId"))) {
                sends.add(o("sendId", h.getString("homeworkId") + "-" + student, "homeworkId", h.getString("homeworkId"),
                        "receiverId", student, "sendStatus", "S", "sendTime", time, "answers", new JSONObject(true)));
            }
        }
        for (JSONObject i : objs(seed.getJSONArray("interactions"))) {
            interactions.put(i.getString("interactionId"), i);
            String time = today.minusDays(i.getIntValue("daysAgo")).atTime(10, 30).format(SECONDS);
            for (String student : students(i.getString("courseId"))) {
                interactionDetails.add(o("detailId", i.getString("interactionId") + "-" + student,
                        "interactionId", i.getString("interactionId"), "userId", student, "detailStatus", "S",
                        "sendTime", time, "commentRank", "", "answer", "", "fileUrl", ""));
            }
            for (JSONObject post : objs(i.getJSONArray("posts"))) {
                JSONObject author = users.get(post.getString("userId"));
                posts.add(o("interactionId", i.getString("interactionId"), "userId", post.getString("userId"),
                        "userName", author.getString("userName"), "ts", "2".equals(author.getString("userType")) ? "T" : "S",
                        "interactionContent", post.getString("content"),
                        "sendDate", LocalDateTime.parse(time, SECONDS).plusMinutes(post.getIntValue("minutesAfter")).format(SECONDS)));
            }
        }
        for (JSONObject r : objs(seed.getJSONArray("resources"))) {
            resources.put(r.getString("resourceId"), r);
            r.put("uploadTime", today.minusDays(r.getIntValue("daysAgo") + 7L).atTime(15, 0).format(SECONDS));
            String time = today.minusDays(r.getIntValue("daysAgo")).atTime(11, 0).format(SECONDS);
            if (r.getString("courseId") == null) {
                continue;
            }
            for (String student : students(r.getString("courseId"))) {
                resourceDetails.add(o("detailId", r.getString("resourceId") + "-" + student, "resourceId", r.getString("resourceId"),
                        "userId", student, "detailStatus", "S", "downloadStatus", "N", "sendDate", time,
                        "commentRank", "", "feedbackInfo", "", "fileUrl", ""));
            }
        }
        for (JSONObject e : objs(seed.getJSONArray("exams"))) {
            LocalDateTime start = today.plusDays(e.getIntValue("inDays")).atTime(LocalTime.parse(e.getString("start")));
            e.put("startDate", start.format(SECONDS));
            e.put("endDate", start.plusMinutes(e.getIntValue("minutes")).format(SECONDS));
            if (e.getJSONArray("applicants") == null) e.put("applicants", new JSONArray());
            exams.put(e.getString("examId"), e);
        }
        for (JSONObject t : objs(seed.getJSONArray("selfTests"))) {
            selfTests.add(o("testId", "ZC" + (seq++), "userId", t.getString("userId"), "courseId", t.getString("courseId"),
                    "testRank", t.getString("testRank"), "testDate", today.minusDays(t.getIntValue("daysAgo")).atTime(20, 0).format(SECONDS)));
        }
        // Reading figures uploaded with saveTrack on earlier days, in the shape the app sends them.
        for (JSONObject t : objs(seed.getJSONArray("tracks"))) {
            keep("tracks", o("userId", t.getString("userId"), "trackName", TRACK_NAMES.get(t.getString("trackMark")),
                    "systemMark", "SD", "trackMark", t.getString("trackMark"), "trackLength", t.getString("trackLength"),
                    "objectType", "CR", "objectId", t.getString("courseId"),
                    "recordTime", today.minusDays(t.getIntValue("daysAgo")).atStartOfDay().format(SECONDS)));
        }
        for (JSONObject w : objs(seed.getJSONArray("wrongQuestions"))) {
            wrongQuestions.add(o("wrongId", "WQ" + (seq++), "userId", w.getString("userId"), "questionId", w.getString("questionId")));
        }
        // Lessons of this week that are over already had a sign-in, which every student signed.
        for (int d = 0; d < 7; d++) {
            for (JSONObject lesson : lessonsOn(monday.plusDays(d), null)) {
                LocalDateTime start = time(lesson.getString("startTime"));
                if (time(lesson.getString("endTime")).isBefore(started)) {
                    JSONObject launch = launch(lesson, "1", start.plusMinutes(1), 5);
                    for (JSONObject r : objs(launch.getJSONArray("records"))) {
                        r.put("signStatus", "9");
                        r.put("signTime", start.plusMinutes(2).format(SECONDS));
                    }
                }
            }
        }
    }

    private JSONObject read(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
    }

    /** The FTP logins {name, password}: the school's account and the fixed one the portrait upload names. */
    String[][] ftpLogins() {
        JSONObject ftp = school.getJSONObject("ftp");
        JSONObject fixed = ftp.getJSONObject("settingsLogin");
        return new String[][]{{ftp.getString("userName"), ftp.getString("password")},
                {fixed.getString("userName"), fixed.getString("password")}};
    }

    /** host, port, userName, password of the RabbitMQ broker of the classroom link. */
    JSONObject broker() {
        return school.getJSONObject("broker");
    }

    // ================================================================== dispatch

    /** Reply {content type, text} for a request, or null when the path is a file (or unknown). */
    synchronized String[] handle(String method, String path, Map<String, String> p, String body) {
        Object reply = null;
        if (path.equals("/config.json")) {
            reply = config();
        } else if (path.startsWith("/restful/bs/ds/login/")) {
            reply = login(path.substring("/restful/bs/ds/login/".length()));
        } else if (path.startsWith("/restful/bs/ds/checkVersion/")) {
            reply = checkVersion(path.substring("/restful/bs/ds/checkVersion/".length()));
        } else if (path.startsWith("/restful/sd/ds/saveResourcesStatus/")) {
            reply = saveResourcesStatus(path.substring("/restful/sd/ds/saveResourcesStatus/".length()));
        } else if (path.startsWith("/restful/bs/sign/") || path.equals("/restful/bs/view/sendViewTime")) {
            reply = sign(path.substring(path.lastIndexOf('/') + 1), parseObject(body));
        } else if (path.startsWith("/restful/bs/ds/")) {
            reply = ds(path.substring("/restful/bs/ds/".length()), p);
        } else if (path.startsWith("/teacher/")) {
            reply = teacher(path.substring("/teacher/".length()), p);
        } else if (path.equals("/oauth/2.0/token")) {
            String token = "24." + UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            reply = o("access_token", token, "expires_in", 2592000, "scope", "brain_all_scope");
        } else if (path.startsWith("/rest/2.0/face/v2/")) {
            reply = face(path.substring("/rest/2.0/face/v2/".length()), p);
        } else {
            String html = page(path, p);
            return html == null ? null : new String[]{"text/html;charset=UTF-8", html};
        }
        return reply == null ? null : new String[]{"application/json;charset=UTF-8",
                JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)};
    }

    /** The interface under restful/bs/ds/: LogicHttpRequest's methods and the app's own paths. */
    private Object ds(String name, Map<String, String> p) {
        JSONObject user = users.get(p.get("userId"));
        switch (name) {
            case "saveTrack":
                return keep("tracks", parseObject(p.get("data")));
            case "getKechengbiaoFromServer":
            case "getScheduleFromServerNoToast":
                return user == null ? fail() : list(timetable(user));
            case "getChooseCourseFromServer":
                return user == null ? fail() : list(chosenCourses(user));
            case "getCourseAPFromServer":
                return user == null ? fail() : list(courseAps(user));
            case "getAllGonggaoFromServer":
                return user == null ? fail() : list(noticesOf(user));
            case "noticeReaded":
                return noticeRead(user, p.get("noticeId"));
            case "uploadPortraitToServer":
                if (user == null || blank(p.get("userPhoto"))) return fail();
                user.put("userPhoto", p.get("userPhoto"));
                return ok();
            case "modifyPasswordToServer":
                if (user == null || blank(p.get("password"))) return fail();
                user.put("password", p.get("password"));
                return ok();
            case "getUsersFromServer":
                return user == null ? fail() : list(contacts());
            case "getUsersFromServerBackground":
                return user == null ? fail() : object(o("userId", user.getString("userId"), "userName", user.getString("userName")));
            case "getOrgInfoFromServer":
                return orgList();
            case "uploadMacAddress": {
                JSONObject data = parseObject(p.get("data"));
                JSONObject owner = data == null ? null : users.get(data.getString("userId"));
                if (owner == null) return fail();
                owner.put("deviceMac", data.getString("deviceMac"));
                return ok();
            }
            case "recordUserGuiji":
                return keepAll("trace", parseArray(p.get("data")));
            case "uploadDianzanInfo":
                return keepAll("likes", parseArray(p.get("data")));
            case "uploadAttendanceShoudong":
                return attendance(parseObject(p.get("data")));
            case "initHomeWorkDataFromServer":
                return user == null ? fail() : list(homeworkOf(user, p));
            case "HomeworkHuizhiData":
                return markRead(find(sends, "sendId", p.get("sendId")), "sendStatus");
            case "doHomework":
                return doHomework(parseObject(p.get("data")));
            case "diliverHomework":
                return deliverHomework(parseObject(p.get("data")));
            case "initInteractionDataFromServer":
                return user == null ? fail() : list(interactionsOf(user, p));
            case "interactionHuizhiData":
                return markRead(find(interactionDetails, "detailId", p.get("detailId")), "detailStatus");
            case "saveInteraction":
                return saveInteraction(user, p);
            case "getDayitaolunFromServer":
                return list(postsOf(p.get("interactionId")));
            case "commitDayitaolun":
                return commitPost(user, p);
            case "initResourceDataFromServer":
                return user == null ? fail() : list(resourcesOf(user, p));
            case "resourceHuizhiData":
                return markRead(find(resourceDetails, "detailId", p.get("detailId")), "detailStatus");
            case "commitData":
                return resourceFeedback(user, p.get("detailId"), parseObject(p.get("data")));
            case "initZiceDataFromServer":
                return user == null ? fail() : list(selfTestsOf(user.getString("userId"), p.get("courseId")));
            case "saveSelfTest":
                return saveSelfTest(parseObject(p.get("data")));
            case "generateSelfTesting":
                return generateSelfTest(parseArray(p.get("data")));
            case "saveWrongQuestion":
                return saveWrongQuestion(parseObject(p.get("data")));
            case "getWrongQuestions":
                return wrongQuestionsOf(parseObject(p.get("data")));
            case "delWrongQuestion":
                return deleteWrongQuestion(parseObject(p.get("data")));
            case "initNodeFromServer":
                return list(nodesOfCourse(p.get("courseId"), false));
            case "initJiaocaiNodeFromServer":
                return list(nodesOfCourse(p.get("courseId"), true));
            case "downloadOnclassNodeId":
                return list(onclassNodes(p.get("courseId")));
            case "downloadJiaocaiKuList":
                return list(bookLibrary(parseObject(p.get("data"))));
            case "queryUserNotes":
                return list(notesOf(parseObject(p.get("data"))));
            case "saveUserNote":
                return saveNote(parseObject(p.get("data")));
            case "delUserNote":
                return deleteNote(parseObject(p.get("data")));
            case "getxueqiInfo":
                return list(termList());
            case "getkechengInfo":
                return user == null ? fail() : list(courseNames(user));
            case "getXuexitongjiFromServer":
                return user == null ? fail() : list(studyFigures(user.getString("userId"), p));
            case "getCourseStructFromServerByOrgId":
                return courseStruct(p.get("orgId"));
            case "GetResourceKuByStructId":
                return list(resourceLibrary(p.get("structId"), intOf(p.get("page"))));
            case "stuSaveSignToServer":
                return signRecord(user, p.get("signId"), "9") == null ? fail() : ok();
            case "getTeamsByCoueseId":
                return list(teams(p.get("courseId")));
            case "getHupingRank":
                return user == null ? fail() : list(ranksGiven(user.getString("userId"), p.get("courseTimeId")));
            case "commitRank":
                return commitRank(user, p);
            case "saveTeacherRateToServer":
                return user == null ? fail() : keep("teacherRatings", parseObject(p.get("data")));
            case "getMyExamStudentInfo":
                return examStudentInfo(user, exams.get(p.get("examId")));
            case "getMyExamBaomingList":
                return user == null ? fail() : list(examRows(user, false));
            case "getZhunkaozhengList":
                return user == null ? fail() : list(examRows(user, true));
            case "getExamChengjiList":
                return user == null ? fail() : list(examScores(user));
            case "uploadBaomingToSever":
                return examSignUp(user, exams.get(p.get("examId")));
            case "saveQingjiaToServer":
                return saveLeave(user, parseArray(p.get("data")));
            case "getQingjiaFromServer":
                return user == null ? fail() : list(leavesOf(user.getString("userId")));
            default:
                return null;
        }
    }

    // ================================================================== start, login

    private JSONObject config() {
        String port = String.valueOf(server.getPort());
        String ftpPort = String.valueOf(server.getFtpPort());
        JSONObject broker = school.getJSONObject("broker");
        JSONObject ftp = school.getJSONObject("ftp");
        JSONObject details = new JSONObject(true);
        for (String side : new String[]{"local", "remote"}) {
            String cap = side.substring(0, 1).toUpperCase() + side.substring(1);
            details.put(side + "WebIp", "127.0.0.1");
            details.put(side + "WebPort", arr(port));
            details.put(side + "FTPIp", "127.0.0.1");
            details.put(side + "FTPPort", arr(ftpPort));
            details.put(side + "TCPIp", broker.getString("host"));
            details.put(side + "TCPPort", arr(broker.getString("port")));
            details.put("n" + cap + "WebIp", "127.0.0.1");
            details.put("n" + cap + "WebPort", arr(port));
            details.put("m" + cap + "WebIp", "127.0.0.1");
            details.put("m" + cap + "WebPort", arr(port));
        }
        details.put("hostName", "127.0.0.1");
        details.put("ftpType", ftp.getString("ftpType"));
        details.put("ftpUserName", ftp.getString("userName"));
        details.put("ftpPassword", ftp.getString("password"));
        details.put("tcpUserName", broker.getString("userName"));
        details.put("tcpPassword", broker.getString("password"));
        return o("responseList", arr(o("schoolName", school.getString("schoolName"), "details", arr(details))));
    }

    /** {user}/{password}: the password is checked; a wrong one (or no such account) is "fail". */
    private JSONObject login(String rest) {
        int slash = rest.indexOf('/');
        if (slash < 0) return fail();
        String account = rest.substring(0, slash);
        String password = rest.substring(slash + 1);
        for (JSONObject u : users.values()) {
            if (u.getString("userAccount").equals(account) && u.getString("password").equals(password)) {
                JSONObject term = currentTerm();
                JSONArray userOrgs = new JSONArray();
                for (String orgId : u.getString("orgIds").split(",")) userOrgs.add(o("orgId", orgId));
                JSONObject obj = o("userId", u.getString("userId"), "userAccount", account,
                        "userType", u.getString("userType"), "userName", u.getString("userName"),
                        "term", o("termStart", term.getString("termStart"), "termEnd", term.getString("termEnd"), "termId", term.getString("termId")),
                        "orgs", userOrgs, "imToken", imToken(u));
                if (!blank(u.getString("userPhoto"))) obj.put("userPhoto", u.getString("userPhoto"));
                u.put("lastLogin", LocalDateTime.now().format(SECONDS));
                return object(obj);
            }
        }
        return fail();
    }

    private JSONObject checkVersion(String product) {
        JSONObject version = school.getJSONObject("versions").getJSONObject(product);
        if (version == null) return list(new JSONArray());
        return list(arr(o("versionCode", version.getString("versionCode"),
                "updateUrl", "http://127.0.0.1:" + server.getPort() + version.getString("updateUrl"))));
    }

    private JSONObject currentTerm() {
        String now = LocalDateTime.now().format(SECONDS);
        for (JSONObject t : terms) {
            // termEnd is the start of the term's last day, which still belongs to the term
            if (t.getString("termStart").compareTo(now) <= 0 && now.substring(0, 10).compareTo(t.getString("termEnd")) <= 0) return t;
        }
        return terms.get(terms.size() - 1);
    }

    private JSONArray termList() {
        JSONArray rows = new JSONArray();
        for (JSONObject t : terms) rows.add(o("termName", t.getString("termName"), "termId", t.getString("termId")));
        return rows;
    }

    // ================================================================== timetable, courses

    private boolean member(JSONObject course, String userId) {
        return course.getJSONArray("students").contains(userId) || userId.equals(course.getString("teacherId"));
    }

    private List<String> students(String courseId) {
        List<String> ids = new ArrayList<>();
        JSONObject course = courses.get(courseId);
        if (course != null) for (Object id : course.getJSONArray("students")) ids.add((String) id);
        return ids;
    }

    private List<JSONObject> coursesOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : courses.values()) if (member(c, user.getString("userId"))) list.add(c);
        return list;
    }

    /** The lessons of one day (all users when userId is null); their ids are kept for later look-ups. */
    private List<JSONObject> lessonsOn(LocalDate day, String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject course : courses.values()) {
            if (userId != null && !member(course, userId)) continue;
            JSONArray slots = course.getJSONArray("slots");
            for (int i = 0; i < slots.size(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                LocalDateTime start;
                LocalDateTime end;
                if (slot.containsKey("at")) {
                    start = time(slot.getString("at"));
                    if (!day.equals(start.toLocalDate())) continue;
                    end = start.plusSeconds(slot.getIntValue("seconds"));
                } else if (slot.getBooleanValue("now")) {
                    if (!day.equals(nowLessonStart.toLocalDate())) continue;
                    start = nowLessonStart;
                    end = start.plusMinutes(slot.getIntValue("minutes"));
                } else {
                    if (slot.getIntValue("weekday") != day.getDayOfWeek().getValue()) continue;
                    start = day.atTime(LocalTime.parse(slot.getString("start")));
                    end = day.atTime(LocalTime.parse(slot.getString("end")));
                }
                String id = course.getString("courseId") + "-" + day.format(DAY_ID) + "-" + (i + 1);
                JSONObject lesson = o("courseTimeId", id, "courseId", course.getString("courseId"),
                        "teacherId", course.getString("teacherId"), "startTime", start.format(SECONDS), "endTime", end.format(SECONDS),
                        "timeId", course.getString("courseId") + "-T" + (i + 1), "timeIndex", slot.getString("timeIndex"));
                lessons.put(id, lesson);
                list.add(lesson);
            }
        }
        list.sort(Comparator.comparing(l -> l.getString("startTime")));
        return list;
    }

    private JSONObject lesson(String courseTimeId) {
        if (courseTimeId == null) return null;
        if (!lessons.containsKey(courseTimeId)) {
            String[] parts = courseTimeId.split("-");
            if (parts.length >= 3) {
                try {
                    lessonsOn(LocalDate.parse(parts[parts.length - 2], DAY_ID), null);
                } catch (Exception ignored) {
                    // not an id of this server
                }
            }
        }
        return lessons.get(courseTimeId);
    }

    private JSONArray timetable(JSONObject user) {
        JSONArray rows = new JSONArray();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int d = 0; d < 7; d++) {
            for (JSONObject l : lessonsOn(monday.plusDays(d), user.getString("userId"))) {
                JSONObject course = courses.get(l.getString("courseId"));
                JSONObject district = o("districtName", course.getString("district"));
                JSONObject row = new JSONObject(true);
                row.putAll(l);
                row.put("signCount", String.valueOf(launchesOf(l.getString("courseTimeId")).size()));
                row.put("course", o("courseName", course.getString("courseName"), "district", district));
                row.put("district", district);
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONArray chosenCourses(JSONObject user) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : coursesOf(user)) {
            rows.add(o("courseId", c.getString("courseId"), "termId", currentTerm().getString("termId"),
                    "courseName", c.getString("courseName"), "orgId", c.getString("orgId"),
                    "courseImgUrl", c.getString("courseImgUrl"), "orgName", orgs.get(c.getString("orgId")).getString("orgName")));
        }
        return rows;
    }

    private JSONArray courseNames(JSONObject user) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : coursesOf(user)) rows.add(o("courseName", c.getString("courseName"), "courseId", c.getString("courseId")));
        return rows;
    }

    /** ssid is the classroom AP's BSSID as the decimal of its 6 bytes, high byte first. */
    private JSONArray courseAps(JSONObject user) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : coursesOf(user)) {
            for (JSONObject ap : objs(c.getJSONArray("aps"))) {
                long value = Long.parseLong(ap.getString("bssid").replace(":", ""), 16);
                rows.add(o("courseId", c.getString("courseId"), "ssid", String.valueOf(value), "rssi", ap.getString("rssi")));
            }
        }
        return rows;
    }

    private JSONArray teams(String courseId) {
        JSONArray rows = new JSONArray();
        JSONObject course = courses.get(courseId);
        if (course == null) return rows;
        for (JSONObject t : objs(course.getJSONArray("teams"))) {
            JSONArray members = new JSONArray();
            for (JSONObject m : objs(t.getJSONArray("members"))) {
                members.add(o("userId", m.getString("userId"), "userName", users.get(m.getString("userId")).getString("userName"),
                        "teamId", t.getString("teamId"), "roleType", m.getString("roleType")));
            }
            rows.add(o("teamId", t.getString("teamId"), "teamName", t.getString("teamName"), "members", members));
        }
        return rows;
    }

    // ================================================================== notices, contacts, records

    private JSONArray noticesOf(JSONObject user) {
        String userId = user.getString("userId");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : notices) {
            String to = n.getString("to");
            if ("all".equals(to) || userId.equals(to) || (courses.containsKey(to) && member(courses.get(to), userId))) mine.add(n);
        }
        mine.sort(Comparator.comparing((JSONObject n) -> n.getString("sendTime")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject n : mine) {
            rows.add(o("noticeId", n.getString("noticeId"), "senderName", n.getString("senderName"), "receiverId", userId,
                    "typeId", n.getString("typeId"), "sendTime", n.getString("sendTime"), "noticeTitle", n.getString("noticeTitle"),
                    "noticeContent", n.getString("noticeContent"), "isFeedback", n.getJSONArray("readBy").contains(userId) ? "Y" : "N"));
        }
        return rows;
    }

    private JSONObject noticeRead(JSONObject user, String noticeId) {
        JSONObject notice = find(notices, "noticeId", noticeId);
        if (user == null || notice == null) return fail();
        if (!notice.getJSONArray("readBy").contains(user.getString("userId"))) notice.getJSONArray("readBy").add(user.getString("userId"));
        return ok();
    }

    private JSONArray contacts() {
        JSONArray rows = new JSONArray();
        for (JSONObject u : users.values()) {
            rows.add(o("userId", u.getString("userId"), "userName", u.getString("userName"), "userType", u.getString("userType"),
                    "imToken", imToken(u), "orgIds", u.getString("orgIds"), "userStatus", u.getString("userStatus"),
                    "userAccount", u.getString("userAccount"), "registDate", u.getString("registDate")));
        }
        return rows;
    }

    /** The user's IM token; the IM stand-in (io.rong) takes the token as the user's IM id, so it is the user id. */
    private static String imToken(JSONObject u) {
        return u.getString("userId");
    }

    private JSONArray orgList() {
        JSONArray rows = new JSONArray();
        for (JSONObject org : orgs.values()) {
            rows.add(o("orgId", org.getString("orgId"), "parentId", org.getString("parentId"),
                    "orgName", org.getString("orgName"), "orgLevel", org.getString("orgLevel")));
        }
        return rows;
    }

    private JSONObject attendance(JSONObject data) {
        if (data == null || !users.containsKey(data.getString("userId")) || blank(data.getString("reportId"))) return fail();
        JSONArray list = kept.computeIfAbsent("attendance", k -> new JSONArray());
        list.removeIf(a -> data.getString("userId").equals(((JSONObject) a).getString("userId"))
                && data.getString("reportId").equals(((JSONObject) a).getString("reportId")));
        list.add(data);
        return ok();
    }

    private JSONObject keep(String what, JSONObject data) {
        if (data == null) return fail();
        data.put("receivedAt", LocalDateTime.now().format(SECONDS));
        kept.computeIfAbsent(what, k -> new JSONArray()).add(data);
        return ok();
    }

    private JSONObject keepAll(String what, JSONArray data) {
        if (data == null) return fail();
        for (JSONObject row : objs(data)) keep(what, row);
        return ok();
    }

    /** S (sent) becomes R (read); other states stay. */
    private JSONObject markRead(JSONObject row, String field) {
        if (row == null) return fail();
        if ("S".equals(row.getString(field))) row.put(field, "R");
        return ok();
    }

    // ================================================================== questions, homework

    /** A question as the app's parsers read it (options under "details", children for type 5). */
    private JSONObject question(String questionId, String parentId) {
        JSONObject q = questions.get(questionId);
        JSONObject row = o("questionId", questionId, "typeId", q.getString("typeId"), "answer", q.getString("answer"),
                "questionStatus", "1", "typeName", q.getString("typeName"), "questionTrunk", q.getString("questionTrunk"),
                "resolution", q.getString("resolution"));
        JSONArray options = new JSONArray();
        JSONArray texts = q.getJSONArray("options");
        for (int i = 0; texts != null && i < texts.size(); i++) {
            String index = String.valueOf((char) ('A' + i));
            options.add(o("questionDetailId", questionId + "-" + index, "questionId", questionId,
                    "optionIndex", index, "resourceContent", texts.getString(i)));
        }
        row.put("details", options);
        if (q.getJSONArray("children") != null) {
            JSONArray children = new JSONArray();
            for (Object child : q.getJSONArray("children")) children.add(question((String) child, questionId));
            row.put("questions", children);
        }
        if (parentId != null) row.put("parentId", parentId);
        return row;
    }

    private static boolean matches(String value, String filter) {
        return blank(filter) || (value != null && value.contains(filter));
    }

    private static JSONArray page(List<JSONObject> rows, Comparator<JSONObject> order, int page, int size) {
        rows.sort(order);
        JSONArray out = new JSONArray();
        for (int i = page * size; i >= 0 && i < rows.size() && i < (page + 1) * size; i++) out.add(rows.get(i));
        return out;
    }

    private JSONArray homeworkOf(JSONObject user, Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : sends) {
            JSONObject h = homework.get(s.getString("homeworkId"));
            if (!s.getString("receiverId").equals(user.getString("userId"))
                    || (!blank(p.get("courseId")) && !p.get("courseId").equals(h.getString("courseId")))
                    || !matches(h.getString("homeworkName"), p.get("homeworkName"))) continue;
            JSONArray questionRows = new JSONArray();
            for (Object id : h.getJSONArray("questionIds")) questionRows.add(question((String) id, null));
            JSONArray details = new JSONArray();
            for (Object answer : s.getJSONObject("answers").values()) {
                JSONObject a = (JSONObject) answer;
                details.add(o("detailId", a.getString("detailId"), "questionId", a.getString("questionId"),
                        "questionAnswer", a.getString("questionAnswer"), "rankPercent", a.getString("rankPercent")));
            }
            rows.add(o("sendId", s.getString("sendId"), "receiverId", s.getString("receiverId"),
                    "sdHomeworkId", "SD" + h.getString("homeworkId"), "sendStatus", s.getString("sendStatus"),
                    "sendTime", s.getString("sendTime"), "details", details,
                    "sdHomework", o("courseTimeId", "", "courseId", h.getString("courseId"), "homeworkStatus", h.getString("homeworkStatus"),
                            "homeworkId", h.getString("homeworkId"),
                            "hkHomework", o("homeworkName", h.getString("homeworkName"), "questions", questionRows))));
        }
        return page(rows, Comparator.comparing((JSONObject r) -> r.getString("sendTime")).reversed(), intOf(p.get("page")), PAGE);
    }

    private JSONObject doHomework(JSONObject data) {
        JSONObject send = data == null ? null : find(sends, "sendId", data.getString("sendId"));
        String questionId = data == null ? null : data.getString("questionId");
        if (send == null || !homework.get(send.getString("homeworkId")).getJSONArray("questionIds").contains(questionId)) return fail();
        JSONObject answers = send.getJSONObject("answers");
        JSONObject old = answers.getJSONObject(questionId);
        String detailId = old != null ? old.getString("detailId") : "HD" + (seq++);
        JSONObject answer = o("detailId", detailId, "questionId", questionId, "sendId", send.getString("sendId"),
                "questionAnswer", str(data.getString("questionAnswer")), "rankPercent", str(data.getString("rankPercent")));
        answers.put(questionId, answer);
        answer.put("isCorrect", str(data.getString("isCorrect")));
        if ("S".equals(send.getString("sendStatus"))) send.put("sendStatus", "R");
        JSONObject reply = new JSONObject(true);
        reply.putAll(answer);
        reply.remove("isCorrect");
        return object(reply);
    }

    /** Hands the homework in: its objective answers are marked (see mark) and it shows as 已批改 (C). */
    private JSONObject deliverHomework(JSONObject data) {
        JSONObject send = data == null ? null : find(sends, "sendId", data.getString("sendId"));
        if (send == null) return fail();
        for (Object value : send.getJSONObject("answers").values()) {
            JSONObject a = (JSONObject) value;
            JSONObject q = questions.get(a.getString("questionId"));
            if (!"4".equals(q.getString("typeId"))) {
                a.put("rankPercent", mark(q, a.getString("questionAnswer")));
                a.put("isCorrect", "10.0".equals(a.getString("rankPercent")) ? "Y" : "N");
            }
        }
        send.put("sendStatus", "C");
        send.put("deliverTime", LocalDateTime.now().format(SECONDS));
        return ok();
    }

    /**
     * The score of an answer out of 10: single choice and yes/no all or nothing, multiple choice the
     * share of the right options (0 with a wrong one), blanks the share of right blanks (type 2 in
     * order, type 3 in any order). Subjective answers are left to the teacher.
     */
    private static String mark(JSONObject q, String answer) {
        String type = q.getString("typeId");
        if ("0".equals(type) || "6".equals(type)) return answer.equals(q.getString("answer")) ? "10.0" : "0.0";
        List<String> right = new ArrayList<>(java.util.Arrays.asList(q.getString("answer").split(",")));
        int total = right.size(), count = 0;
        String[] given = answer.split(",");
        for (int i = 0; i < given.length; i++) {
            if ("1".equals(type)) {
                if (!right.contains(given[i])) return "0.0";
                count++;
            } else if ("2".equals(type)) {
                if (i < total && right.get(i).equals(given[i])) count++;
            } else if (right.remove(given[i])) {
                count++;
            }
        }
        return String.format(Locale.ROOT, "%.1f", count * 10f / total);
    }

    // ================================================================== activities

    private JSONArray interactionsOf(JSONObject user, Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : interactionDetails) {
            JSONObject i = interactions.get(d.getString("interactionId"));
            if (!d.getString("userId").equals(user.getString("userId"))
                    || (!blank(p.get("courseId")) && !p.get("courseId").equals(i.getString("courseId")))
                    || (!blank(p.get("typeId")) && !p.get("typeId").equals(i.getString("typeId")))
                    || !matches(i.getString("interactionName"), p.get("interactionName"))) continue;
            JSONArray answered = new JSONArray();
            for (JSONObject other : interactionDetails) {
                if (other.getString("interactionId").equals(i.getString("interactionId")) && "D".equals(other.getString("detailStatus"))) {
                    answered.add(o("userId", other.getString("userId"), "fileUrl", other.getString("fileUrl")));
                }
            }
            JSONObject interaction = o("typeId", i.getString("typeId"), "courseTimeId", "", "questionId", str(i.getString("questionId")),
                    "courseId", i.getString("courseId"), "interactionStatus", i.getString("interactionStatus"),
                    "interactionName", i.getString("interactionName"), "interactionTrunk", i.getString("interactionTrunk"),
                    "details", answered);
            if (!blank(i.getString("questionId"))) interaction.put("qtQuestion", question(i.getString("questionId"), null));
            rows.add(o("detailId", d.getString("detailId"), "interactionId", i.getString("interactionId"),
                    "detailStatus", d.getString("detailStatus"), "sendTime", d.getString("sendTime"),
                    "commentRank", d.getString("commentRank"), "interaction", interaction));
        }
        return page(rows, Comparator.comparing((JSONObject r) -> r.getString("sendTime")).reversed(), intOf(p.get("page")), PAGE);
    }

    private JSONObject saveInteraction(JSONObject user, Map<String, String> p) {
        JSONObject d = find(interactionDetails, "detailId", p.get("detailId"));
        if (user == null || d == null || !d.getString("userId").equals(user.getString("userId"))) return fail();
        d.put("detailStatus", "D");
        d.put("answer", str(p.get("answer")));
        d.put("fileUrl", str(p.get("fileUrl")));
        d.put("submitTime", LocalDateTime.now().format(SECONDS));
        return ok();
    }

    private JSONArray postsOf(String interactionId) {
        JSONArray rows = new JSONArray();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : posts) if (post.getString("interactionId").equals(interactionId)) list.add(post);
        list.sort(Comparator.comparing(post -> post.getString("sendDate")));
        for (JSONObject post : list) {
            rows.add(o("interactionContent", post.getString("interactionContent"), "userName", post.getString("userName"),
                    "ts", post.getString("ts"), "sendDate", post.getString("sendDate")));
        }
        return rows;
    }

    private JSONObject commitPost(JSONObject user, Map<String, String> p) {
        if (user == null || !interactions.containsKey(p.get("interactionId")) || blank(p.get("content"))) return fail();
        String date = blank(p.get("sendDate")) ? LocalDateTime.now().format(SECONDS) : p.get("sendDate");
        posts.add(o("interactionId", p.get("interactionId"), "userId", user.getString("userId"), "userName", user.getString("userName"),
                "ts", "2".equals(user.getString("userType")) ? "T" : "S", "interactionContent", p.get("content"), "sendDate", date));
        return ok();
    }

    // ================================================================== resources

    private String mediaKind(String mediaName) {
        if ("文档".equals(mediaName)) return "1";
        if ("图片".equals(mediaName)) return "2";
        return "音频".equals(mediaName) || "视频".equals(mediaName) ? "3" : "";
    }

    /** The size of the served file in bytes, or "0" when the file is not there. */
    private String fileSize(String url) {
        File file = server.findFile(url);
        return file == null ? "0" : String.valueOf(file.length());
    }

    private JSONObject resourceInfo(JSONObject r) {
        return o("resourceName", r.getString("resourceName"), "resourceDescription", r.getString("resourceDescription"),
                "resourceUrl", r.getString("resourceUrl"), "viewUrl", r.getString("viewUrl"), "imgUrl", str(r.getString("imgUrl")),
                "unit", r.getString("unit"), "contracting", str(r.getString("contracting")), "keywords", r.getString("keywords"),
                "uploaderName", users.get(r.getString("uploaderId")).getString("userName"), "mediaName", r.getString("mediaName"),
                "usageName", r.getString("usageName"), "languageName", r.getString("languageName"), "author", r.getString("author"),
                "fileSize", fileSize(r.getString("resourceUrl")), "uploadTime", r.getString("uploadTime"));
    }

    private JSONArray resourcesOf(JSONObject user, Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : resourceDetails) {
            JSONObject r = resources.get(d.getString("resourceId"));
            if (!d.getString("userId").equals(user.getString("userId"))
                    || (!blank(p.get("courseId")) && !p.get("courseId").equals(r.getString("courseId")))
                    || (!blank(p.get("resourceType")) && !p.get("resourceType").equals(mediaKind(r.getString("mediaName"))))
                    || !matches(r.getString("resourceName"), p.get("resourceName"))) continue;
            rows.add(o("detailId", d.getString("detailId"), "sdResourceId", "SD" + r.getString("resourceId"),
                    "commentRank", d.getString("commentRank"), "detailStatus", d.getString("detailStatus"),
                    "receiverId", d.getString("userId"), "sendDate", d.getString("sendDate"),
                    "fileUrl", blank(d.getString("fileUrl")) ? null : d.getString("fileUrl"),
                    "downloadStatus", d.getString("downloadStatus"),
                    "resource", o("courseTimeId", "", "resourceId", r.getString("resourceId"), "courseId", r.getString("courseId"),
                            "sendStatus", "S", "resource", resourceInfo(r))));
        }
        return page(rows, Comparator.comparing((JSONObject r) -> r.getString("sendDate")).reversed(), intOf(p.get("page")), PAGE);
    }

    private JSONObject saveResourcesStatus(String detailId) {
        JSONObject d = find(resourceDetails, "detailId", detailId);
        if (d == null) return fail();
        d.put("downloadStatus", "Y");
        return object(o("detailId", detailId, "downloadStatus", "Y"));
    }

    private JSONObject resourceFeedback(JSONObject user, String detailId, JSONObject data) {
        JSONObject d = find(resourceDetails, "detailId", detailId);
        if (user == null || d == null || data == null || !d.getString("userId").equals(user.getString("userId"))) return fail();
        d.put("detailStatus", "D");
        d.put("feedbackInfo", str(data.getString("feedbackInfo")));
        d.put("fileUrl", str(data.getString("fileUrl")));
        return ok();
    }

    /** The resource library of one course-structure node (and the nodes under it), 20 a page. */
    private JSONArray resourceLibrary(String structId, int page) {
        Set<String> under = subtree(structId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : resources.values()) {
            if (!under.contains(r.getString("nodeId"))) continue;
            int views = 0, downloads = 0, comments = 0;
            for (JSONObject d : resourceDetails) {
                if (!d.getString("resourceId").equals(r.getString("resourceId"))) continue;
                if (!"S".equals(d.getString("detailStatus"))) views++;
                if ("Y".equals(d.getString("downloadStatus"))) downloads++;
                if (!blank(d.getString("feedbackInfo"))) comments++;
            }
            JSONObject node = nodes.get(r.getString("nodeId"));
            JSONObject plan = plans.get(node.getString("planId"));
            JSONObject info = resourceInfo(r);
            JSONObject row = o("resourceId", r.getString("resourceId"), "mediaId", "M" + mediaKind(r.getString("mediaName")),
                    "usageId", "U1", "languageId", "L1", "sourceId", "S1", "resourceContent", "",
                    "uploader", r.getString("uploaderId"), "approver", "", "mainApprover", "", "browsing", String.valueOf(views),
                    "downloads", String.valueOf(downloads), "qoutes", "0", "rank", "", "resourceRange", "1", "convertStatus", "1".equals(mediaKind(r.getString("mediaName"))) ? "1" : "2",
                    "isDownload", "Y", "resourceStatus", "1", "auditTime", r.getString("uploadTime"), "mainAuditTime", r.getString("uploadTime"),
                    "commentNumber", String.valueOf(comments), "orgId", plan.getString("orgId"), "resourceType", mediaKind(r.getString("mediaName")),
                    "customTypes", "", "sourceName", "校内", "senderName", info.getString("uploaderName"),
                    "userid", r.getString("uploaderId"), "courseName", plan.getString("courseName"));
            row.putAll(info);
            File file = server.findFile(r.getString("resourceUrl"));
            row.put("fileSize", String.valueOf(file == null ? 0 : file.length())); // bytes: the library screens compute the unit
            rows.add(row);
        }
        return page(rows, Comparator.comparing((JSONObject r) -> r.getString("resourceId")), page, LIBRARY_PAGE);
    }

    // ================================================================== nodes, books, notes

    private Set<String> subtree(String nodeId) {
        Set<String> ids = new HashSet<>();
        if (nodeId == null) return ids;
        ids.add(nodeId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject n : nodes.values()) {
                if (ids.contains(n.getString("parentId")) && ids.add(n.getString("nodeId"))) grew = true;
            }
        }
        return ids;
    }

    private List<JSONObject> planNodes(String planId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : nodes.values()) if (n.getString("planId").equals(planId)) list.add(n);
        return list;
    }

    /** Pages of a node: the "page ui-droppable" blocks of its HTML in resource/mobile/{planId}/html/. */
    private int pageNumber(JSONObject node) {
        File file = server.findFile("/resource/mobile/" + node.getString("planId") + "/html/" + node.getString("nodeId") + ".html");
        if (file == null) return 0;
        try {
            String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return html.split("class=\"page ui-droppable\"", -1).length - 1;
        } catch (IOException e) {
            return 0;
        }
    }

    /** The book of a course; library books have a course of their own that nobody takes. */
    private JSONObject planOfCourse(String courseId) {
        for (JSONObject plan : plans.values()) if (plan.getString("courseId").equals(courseId)) return plan;
        return null;
    }

    private JSONArray nodesOfCourse(String courseId, boolean withPages) {
        JSONArray rows = new JSONArray();
        JSONObject plan = planOfCourse(courseId);
        if (plan == null) return rows;
        for (JSONObject n : planNodes(plan.getString("planId"))) {
            JSONObject row = o("nodeId", n.getString("nodeId"), "planId", n.getString("planId"), "orgId", plan.getString("orgId"),
                    "nodeName", n.getString("nodeName"), "parentId", n.getString("parentId"), "studyObjective", str(n.getString("studyObjective")),
                    "studyContent", str(n.getString("studyContent")), "nodeLevel", n.getIntValue("nodeLevel"),
                    "arrangeHour", n.getIntValue("arrangeHour"), "nodeOrder", n.getIntValue("nodeOrder"));
            if (withPages) row.put("pageNumber", pageNumber(n));
            rows.add(row);
        }
        return rows;
    }

    /** The book's nodes that have pages, for class mode and the book reader. */
    private JSONArray onclassNodes(String courseId) {
        JSONArray rows = new JSONArray();
        JSONObject course = courses.get(courseId);
        if (course == null) return rows;
        JSONObject plan = plans.get(course.getString("planId"));
        for (JSONObject n : planNodes(plan.getString("planId"))) {
            int pages = pageNumber(n);
            if (pages > 0) {
                rows.add(o("nodeId", n.getString("nodeId"), "planId", n.getString("planId"), "orgId", plan.getString("orgId"),
                        "nodeName", n.getString("nodeName"), "nodeOrder", n.getString("nodeOrder"), "pageNumber", String.valueOf(pages)));
            }
        }
        return rows;
    }

    private JSONArray courseStruct(String orgId) {
        Set<String> orgIds = new HashSet<>();
        if (orgId != null) orgIds.add(orgId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject org : orgs.values()) if (orgIds.contains(org.getString("parentId")) && orgIds.add(org.getString("orgId"))) grew = true;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject plan : plans.values()) {
            if (!orgIds.contains(plan.getString("orgId"))) continue;
            for (JSONObject n : planNodes(plan.getString("planId"))) {
                rows.add(o("nodeId", n.getString("nodeId"), "planId", n.getString("planId"), "orgId", plan.getString("orgId"),
                        "nodeName", n.getString("nodeName"), "nodeLevel", n.getString("nodeLevel"), "parentId", n.getString("parentId"),
                        "nodeOrder", n.getString("nodeOrder")));
            }
        }
        return rows;
    }

    /** data = {orgId (optional), courseName (optional), page:{begin, length}}; the cover as an absolute URL, which the detail screen shows as it is. */
    private JSONArray bookLibrary(JSONObject data) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject page = data == null ? null : data.getJSONObject("page");
        for (JSONObject plan : plans.values()) {
            if (data != null && !blank(data.getString("orgId")) && !data.getString("orgId").equals(plan.getString("orgId"))) continue;
            if (data != null && !matches(plan.getString("courseName"), data.getString("courseName"))) continue;
            rows.add(o("planId", plan.getString("planId"), "orgId", plan.getString("orgId"), "courseId", plan.getString("courseId"),
                    "courseName", plan.getString("courseName"), "leaderName", users.get(plan.getString("leaderId")).getString("userName"),
                    "fontImg", "http://127.0.0.1:" + server.getPort() + plan.getString("fontImg"), "startDate", plan.getString("startDate")));
        }
        int begin = page == null ? 0 : page.getIntValue("begin");
        int length = page == null ? rows.size() : page.getIntValue("length");
        JSONArray out = new JSONArray();
        for (int i = begin; i < rows.size() && i < begin + length; i++) out.add(rows.get(i));
        return out;
    }

    private JSONArray notesOf(JSONObject data) {
        JSONArray rows = new JSONArray();
        if (data == null) return rows;
        for (JSONObject n : notes) {
            if (n.getString("userId").equals(data.getString("userId")) && n.getString("nodeId").equals(data.getString("nodeId"))
                    && n.getString("pageNum").equals(data.getString("pageNum"))) {
                rows.add(o("createTime", n.getString("createTime"), "noteContent", n.getString("noteContent"), "noteId", n.getString("noteId")));
            }
        }
        return rows;
    }

    private JSONObject saveNote(JSONObject data) {
        if (data == null || !users.containsKey(data.getString("userId")) || blank(data.getString("noteContent"))) return fail();
        notes.add(o("noteId", "NOTE" + (seq++), "userId", data.getString("userId"), "nodeId", str(data.getString("nodeId")),
                "planId", str(data.getString("planId")), "pageNum", str(data.getString("pageNum")),
                "noteContent", data.getString("noteContent"), "createTime", LocalDateTime.now().format(SECONDS)));
        return ok();
    }

    private JSONObject deleteNote(JSONObject data) {
        JSONObject note = data == null ? null : find(notes, "noteId", data.getString("noteId"));
        if (note == null || !note.getString("userId").equals(data.getString("userId"))) return fail();
        notes.remove(note);
        return ok();
    }

    // ================================================================== study statistics

    /**
     * The user's saveTrack records summed per course and trackMark, within the term (its dates), the course and
     * the date range (inclusive) when given.
     */
    private JSONArray studyFigures(String userId, Map<String, String> p) {
        JSONObject term = null;
        for (JSONObject t : terms) if (t.getString("termId").equals(p.get("termId"))) term = t;
        String from = blank(p.get("startTime")) ? null : LocalDateTime.parse(p.get("startTime").trim(), LOOSE).format(SECONDS);
        String to = blank(p.get("endTime")) ? null : LocalDateTime.parse(p.get("endTime").trim(), LOOSE).format(SECONDS);
        Map<String, JSONObject> sums = new java.util.TreeMap<>();
        JSONArray tracks = kept.get("tracks");
        for (int i = 0; tracks != null && i < tracks.size(); i++) {
            JSONObject t = tracks.getJSONObject(i);
            String time = str(t.getString("recordTime"));
            if (!userId.equals(t.getString("userId")) || (!blank(p.get("courseId")) && !p.get("courseId").equals(t.getString("objectId")))
                    || (term != null && (time.compareTo(term.getString("termStart")) < 0 || time.compareTo(term.getString("termEnd")) > 0))
                    || (from != null && time.compareTo(from) < 0) || (to != null && time.compareTo(to) > 0)) continue;
            String courseId = str(t.getString("objectId"));
            JSONObject row = sums.get(courseId + "," + t.getString("trackMark"));
            if (row == null) {
                JSONObject plan = planOfCourse(courseId);
                row = o("courseId", courseId, "courseName", plan == null ? courseId : plan.getString("courseName"),
                        "trackMark", t.getString("trackMark"), "trackName", t.getString("trackName"), "trackLength", "0");
                sums.put(courseId + "," + t.getString("trackMark"), row);
            }
            long length;
            try {
                length = Long.parseLong(str(t.getString("trackLength")).trim());
            } catch (NumberFormatException e) {
                length = 0;
            }
            row.put("trackLength", String.valueOf(Long.parseLong(row.getString("trackLength")) + length));
        }
        return new JSONArray(new ArrayList<Object>(sums.values()));
    }

    // ================================================================== self-tests

    private JSONArray selfTestsOf(String userId, String courseId) {
        JSONArray rows = new JSONArray();
        for (JSONObject t : selfTests) {
            if (t.getString("userId").equals(userId) && (blank(courseId) || t.getString("courseId").equals(courseId))) {
                rows.add(o("testId", t.getString("testId"), "testDate", t.getString("testDate"),
                        "testRank", t.getString("testRank"), "courseId", t.getString("courseId")));
            }
        }
        return rows;
    }

    private JSONObject saveSelfTest(JSONObject data) {
        if (data == null || !users.containsKey(data.getString("userId")) || !courses.containsKey(data.getString("courseId"))) return fail();
        JSONObject test = o("testId", "ZC" + (seq++), "userId", data.getString("userId"), "courseId", data.getString("courseId"),
                "testRank", str(data.getString("testRank")), "testDate", LocalDateTime.now().format(SECONDS));
        selfTests.add(test);
        return object(o("testId", test.getString("testId"), "testDate", test.getString("testDate"),
                "testRank", test.getString("testRank"), "courseId", test.getString("courseId")));
    }

    /** data = [{nodeId}, ...]: the choice questions (single "0", multiple "1") of those knowledge points and the points under them. */
    private JSONObject generateSelfTest(JSONArray data) {
        if (data == null) return fail();
        Set<String> chosen = new HashSet<>();
        for (JSONObject n : objs(data)) chosen.addAll(subtree(n.getString("nodeId")));
        JSONArray rows = new JSONArray();
        for (JSONObject q : questions.values()) {
            if (chosen.contains(q.getString("nodeId")) && ("0".equals(q.getString("typeId")) || "1".equals(q.getString("typeId")))) {
                rows.add(question(q.getString("questionId"), null));
            }
        }
        return list(rows);
    }

    private JSONObject saveWrongQuestion(JSONObject data) {
        if (data == null || !users.containsKey(data.getString("userId")) || !questions.containsKey(data.getString("questionId"))) return fail();
        for (JSONObject w : wrongQuestions) {
            if (w.getString("userId").equals(data.getString("userId")) && w.getString("questionId").equals(data.getString("questionId"))) return ok();
        }
        wrongQuestions.add(o("wrongId", "WQ" + (seq++), "userId", data.getString("userId"), "questionId", data.getString("questionId")));
        return ok();
    }

    private JSONObject wrongQuestionsOf(JSONObject data) {
        if (data == null || !users.containsKey(data.getString("userId"))) return fail();
        JSONArray rows = new JSONArray();
        for (JSONObject w : wrongQuestions) {
            if (w.getString("userId").equals(data.getString("userId"))) {
                rows.add(o("questionId", w.getString("questionId"), "wrongId", w.getString("wrongId"),
                        "qtQuestion", question(w.getString("questionId"), null)));
            }
        }
        return list(rows);
    }

    private JSONObject deleteWrongQuestion(JSONObject data) {
        JSONObject w = data == null ? null : find(wrongQuestions, "wrongId", data.getString("wrongId"));
        if (w == null) return fail();
        wrongQuestions.remove(w);
        return ok();
    }

    // ================================================================== peer rating

    private JSONArray ranksGiven(String userId, String courseTimeId) {
        JSONArray rows = new JSONArray();
        for (JSONObject r : ranks) {
            if (r.getString("userId").equals(userId) && r.getString("courseTimeId").equals(str(courseTimeId))) {
                rows.add(o("rankId", r.getString("rankId"), "courseTimeId", r.getString("courseTimeId"), "rankDate", r.getString("rankDate"),
                        "rankPoint", r.getString("rankPoint"), "receiverId", r.getString("receiverId")));
            }
        }
        return rows;
    }

    private JSONObject commitRank(JSONObject user, Map<String, String> p) {
        if (user == null || !users.containsKey(p.get("receiverId")) || blank(p.get("rankPoint"))) return fail();
        ranks.removeIf(r -> r.getString("userId").equals(user.getString("userId")) && r.getString("receiverId").equals(p.get("receiverId"))
                && r.getString("courseTimeId").equals(str(p.get("courseTimeId"))));
        ranks.add(o("rankId", "RK" + (seq++), "userId", user.getString("userId"), "receiverId", p.get("receiverId"),
                "courseId", str(p.get("courseId")), "courseTimeId", str(p.get("courseTimeId")), "rankPoint", p.get("rankPoint"),
                "rankDate", LocalDateTime.now().format(SECONDS)));
        return ok();
    }

    // ================================================================== exams

    private JSONObject examRow(JSONObject e) {
        return o("examId", e.getString("examId"), "courseName", courses.get(e.getString("courseId")).getString("courseName"),
                "examName", e.getString("examName"), "startDate", time(e.getString("startDate")).format(MINUTES),
                "endDate", time(e.getString("endDate")).format(MINUTES), "roomName", e.getString("roomName"),
                "signStudentCount", String.valueOf(e.getJSONArray("applicants").size()));
    }

    /** Exams of the user's courses still to come; onlyApplied = the admission tickets. */
    private JSONArray examRows(JSONObject user, boolean onlyApplied) {
        JSONArray rows = new JSONArray();
        String now = LocalDateTime.now().format(SECONDS);
        for (JSONObject e : exams.values()) {
            boolean applied = e.getJSONArray("applicants").contains(user.getString("userId"));
            if (e.getString("startDate").compareTo(now) <= 0 || !member(courses.get(e.getString("courseId")), user.getString("userId"))
                    || (onlyApplied && !applied)) continue;
            JSONObject row = examRow(e);
            row.put("isApplied", applied ? "Y" : "N");
            rows.add(row);
        }
        return rows;
    }

    private JSONArray examScores(JSONObject user) {
        JSONArray rows = new JSONArray();
        for (JSONObject e : exams.values()) {
            JSONObject score = e.getJSONObject("scores") == null ? null : e.getJSONObject("scores").getJSONObject(user.getString("userId"));
            if (score == null) continue;
            double paper = score.getDoubleValue("paper");
            double usual = score.getDoubleValue("usual");
            double total = paper * e.getDoubleValue("paperRank") / 100 + usual * e.getDoubleValue("usualRank") / 100;
            JSONObject row = examRow(e);
            row.put("checkStatus", e.getString("checkStatus"));
            row.put("paperRank", e.getString("paperRank"));
            row.put("usualRank", e.getString("usualRank"));
            row.put("studentScore", String.format(Locale.ROOT, "%.1f", total));
            row.put("studentUsualScore", score.getString("usual"));
            row.put("studentPaperScore", score.getString("paper"));
            rows.add(row);
        }
        return rows;
    }

    /** "success"; "conflict" when another exam the user signed up for overlaps; "fail" otherwise. */
    private JSONObject examSignUp(JSONObject user, JSONObject exam) {
        if (user == null || exam == null || exam.getString("startDate").compareTo(LocalDateTime.now().format(SECONDS)) <= 0
                || !member(courses.get(exam.getString("courseId")), user.getString("userId"))) return fail();
        String userId = user.getString("userId");
        if (exam.getJSONArray("applicants").contains(userId)) return ok();
        for (JSONObject other : exams.values()) {
            if (other.getJSONArray("applicants").contains(userId)
                    && other.getString("startDate").compareTo(exam.getString("endDate")) < 0
                    && exam.getString("startDate").compareTo(other.getString("endDate")) < 0) return message("conflict");
        }
        exam.getJSONArray("applicants").add(userId);
        return ok();
    }

    private JSONObject examStudentInfo(JSONObject user, JSONObject exam) {
        if (user == null || exam == null || !exam.getJSONArray("applicants").contains(user.getString("userId"))) return fail();
        String[] orgIds = user.getString("orgIds").split(",");
        int seat = exam.getJSONArray("applicants").indexOf(user.getString("userId")) + 1;
        return object(o("headImg", str(user.getString("userPhoto")), "examName", exam.getString("examName"),
                "userName", user.getString("userName"), "userCode", user.getString("userCode"),
                "orgName", orgs.get(orgIds[orgIds.length - 1]).getString("orgName"), "roomIndex", String.format("%02d", seat),
                "roomName", exam.getString("roomName"), "roomNum", exam.getString("roomNum"),
                "examination", o("startDate", time(exam.getString("startDate")).format(MINUTES),
                        "examTime", exam.getIntValue("minutes") + "分钟", "examDescription", exam.getString("description"))));
    }

    // ================================================================== leave

    /** data = [{leaverId, courseTimeId, leaveStart, leaveEnd, leaveReason, typeId}]. */
    private JSONObject saveLeave(JSONObject user, JSONArray data) {
        if (user == null || data == null || data.isEmpty()) return fail();
        String userId = user.getString("userId");
        for (JSONObject row : objs(data)) {
            if (lesson(row.getString("courseTimeId")) == null) return fail();
            for (JSONObject l : leaves) {
                if (l.getString("leaverId").equals(userId) && l.getString("courseTimeId").equals(row.getString("courseTimeId"))
                        && !"B".equals(l.getString("leaveStatus"))) return message("repeat");
            }
        }
        JSONObject types = school.getJSONObject("leaveTypes");
        for (JSONObject row : objs(data)) {
            JSONObject course = courses.get(lesson(row.getString("courseTimeId")).getString("courseId"));
            leaves.add(o("leaveId", "LV" + (seq++), "leaverId", userId, "typeId", str(row.getString("typeId")),
                    "courseTimeId", row.getString("courseTimeId"), "leaveStart", str(row.getString("leaveStart")),
                    "leaveEnd", str(row.getString("leaveEnd")), "createTime", LocalDateTime.now().format(SECONDS),
                    "leaveStatus", "W", "leaveReason", str(row.getString("leaveReason")), "auditInfo", "",
                    "userName", user.getString("userName"), "typeName", str(types.getString(str(row.getString("typeId")))),
                    "courseId", course.getString("courseId"), "courseName", course.getString("courseName")));
        }
        return ok();
    }

    private JSONArray leavesOf(String userId) {
        JSONArray rows = new JSONArray();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject l : leaves) if (l.getString("leaverId").equals(userId)) mine.add(l);
        mine.sort(Comparator.comparing((JSONObject l) -> l.getString("createTime")).reversed());
        rows.addAll(mine);
        return rows;
    }

    // ================================================================== sign-in

    private List<JSONObject> launchesOf(String courseTimeId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : launches) if (l.getString("courseTimeId").equals(courseTimeId)) list.add(l);
        return list;
    }

    /** A teacher's sign-in for a lesson: one record (own signId) per student, status "0" until signed. */
    private JSONObject launch(JSONObject lesson, String signType, LocalDateTime start, int minutes) {
        JSONObject course = courses.get(lesson.getString("courseId"));
        JSONArray records = new JSONArray();
        for (String student : students(course.getString("courseId"))) {
            boolean onLeave = false;
            for (JSONObject leave : leaves) {
                onLeave |= leave.getString("leaverId").equals(student) && "T".equals(leave.getString("leaveStatus"))
                        && leave.getString("courseTimeId").equals(lesson.getString("courseTimeId"));
            }
            records.add(o("signId", "SG" + (seq++), "userId", student, "signStatus", onLeave ? "3" : "0", "signTime", ""));
        }
        JSONObject launch = o("msgId", "SM" + (seq++), "courseTimeId", lesson.getString("courseTimeId"), "courseId", course.getString("courseId"),
                "signType", signType, "signCommand", String.format("%04d", (seq * 7919) % 10000), "signQrMsg", UUID.randomUUID().toString(),
                "signLongitudeLatitude", course.getString("location"), "start", start.format(SECONDS),
                "end", start.plusMinutes(minutes).format(SECONDS), "records", records);
        launches.add(launch);
        return launch;
    }

    private JSONObject record(JSONObject launch, String userId) {
        return find(objs(launch.getJSONArray("records")), "userId", userId);
    }

    /** Sets a student's record of a sign-in that is still open; null when there is none. */
    private JSONObject signRecord(JSONObject user, String signId, String status) {
        String now = LocalDateTime.now().format(SECONDS);
        for (JSONObject l : launches) {
            JSONObject r = find(objs(l.getJSONArray("records")), "signId", signId);
            if (r == null || (user != null && !r.getString("userId").equals(user.getString("userId")))) continue;
            if (now.compareTo(l.getString("start")) < 0 || now.compareTo(l.getString("end")) > 0) return null;
            r.put("signStatus", status);
            r.put("signTime", now);
            return r;
        }
        return null;
    }

    private Object sign(String name, JSONObject body) {
        JSONObject user = body == null ? null : users.get(body.getString("userId"));
        switch (name) {
            case "getSignRange":
                return o("code", 200, "message", "success", "data", o("dataValue", school.getString("signRange")));
            case "studentSign": {
                if (body == null || blank(body.getString("signId"))) return o("code", 400, "message", "没有签到");
                JSONObject known = null;
                for (JSONObject l : launches) if (known == null) known = find(objs(l.getJSONArray("records")), "signId", body.getString("signId"));
                if (known == null) return o("code", 404, "message", "没有这次签到");
                if ("9".equals(known.getString("signStatus"))) return o("code", 409, "message", "您已签到，请勿重复签到");
                JSONObject r = signRecord(null, body.getString("signId"), blank(body.getString("signStatus")) ? "9" : body.getString("signStatus"));
                return r == null ? o("code", 500, "message", "签到已结束") : o("code", 200, "message", "签到成功");
            }
            case "getSignDetailInfoByCourseId":
                return user == null ? o("code", 404, "message", "用户不存在") : signDetail(user, body.getString("courseId"), body.getString("courseTimeId"));
            case "getStudentSignInfoByDate":
                return user == null ? o("code", 404, "message", "用户不存在") : signsOfDay(user, body.getString("dateTime"));
            case "sendViewTime":
                if (body == null) return o("code", 400, "message", "fail");
                keep("viewTimes", body);
                return o("code", 200, "message", "success");
            default:
                return null;
        }
    }

    private String courseTime(JSONObject lesson) {
        return time(lesson.getString("startTime")).format(MINUTES) + "-" + time(lesson.getString("endTime")).format(MINUTES);
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0.0%" : String.format(Locale.ROOT, "%.1f%%", part * 100.0 / whole);
    }

    private JSONObject signDetail(JSONObject user, String courseId, String courseTimeId) {
        JSONObject lesson = lesson(courseTimeId);
        JSONObject course = courses.get(courseId);
        if (lesson == null || course == null) return o("code", 404, "message", "没有这节课");
        String userId = user.getString("userId");
        int[] counts = new int[10];
        int total = 0;
        for (JSONObject l : launches) {
            JSONObject r = l.getString("courseId").equals(courseId) ? record(l, userId) : null;
            if (r == null) continue;
            total++;
            counts[Integer.parseInt(r.getString("signStatus"))]++;
        }
        JSONArray details = new JSONArray();
        List<JSONObject> ofLesson = launchesOf(courseTimeId);
        for (int i = 0; i < ofLesson.size(); i++) {
            JSONObject l = ofLesson.get(i);
            JSONObject r = record(l, userId);
            if (r == null) continue;
            details.add(o("signId", r.getString("signId"), "signStatus", r.getString("signStatus"),
                    "enableSignTimeStart", l.getString("start"), "enableSignTimeEnd", l.getString("end"),
                    "currentSignTime", r.getString("signTime"), "signTime", r.getString("signTime"),
                    "courseId", courseId, "courseTimeId", courseTimeId, "createTime", l.getString("start"), "msgId", l.getString("msgId"),
                    "orgId", course.getString("orgId"), "termId", currentTerm().getString("termId"), "userId", userId, "counts", i + 1));
        }
        JSONObject data = o("courseName", course.getString("courseName"), "signPercent", percent(counts[9], total),
                "teacherName", users.get(course.getString("teacherId")).getString("userName"), "courseDistrict", course.getString("district"),
                "maxSignCount", ofLesson.size(), "courseTime", courseTime(lesson), "courseCode", course.getString("courseCode"),
                "courseId", courseId, "courseTimeId", courseTimeId, "latedCount", counts[1], "launchCount", ofLesson.size(),
                "leaveCount", counts[3] + counts[4] + counts[6], "leaveEarlyCount", counts[2], "signedCount", counts[9],
                "totalCount", total, "truancyCount", counts[5], "unSignedCount", counts[0], "userId", userId, "detailsList", details);
        return o("code", 200, "message", "success", "data", data);
    }

    private JSONObject signsOfDay(JSONObject user, String day) {
        LocalDate date;
        try {
            date = LocalDate.parse(day, DAY);
        } catch (Exception e) {
            return o("code", 400, "message", "日期格式不对");
        }
        String userId = user.getString("userId");
        String now = LocalDateTime.now().format(SECONDS);
        int signed = 0, total = 0, late = 0;
        JSONArray msgList = new JSONArray();
        for (JSONObject lesson : lessonsOn(date, userId)) {
            JSONObject course = courses.get(lesson.getString("courseId"));
            List<JSONObject> ofLesson = launchesOf(lesson.getString("courseTimeId"));
            JSONArray details = new JSONArray();
            String signId = "";
            String signInfo = "";
            int[] counts = new int[10];
            for (JSONObject l : ofLesson) {
                JSONObject r = record(l, userId);
                if (r == null) continue;
                details.add(o("signStatus", r.getString("signStatus")));
                counts[Integer.parseInt(r.getString("signStatus"))]++;
                total++;
                if ("9".equals(r.getString("signStatus"))) signed++;
                if ("1".equals(r.getString("signStatus"))) late++;
                if (now.compareTo(l.getString("start")) >= 0 && now.compareTo(l.getString("end")) <= 0) {
                    signId = r.getString("signId");
                    String code = "2".equals(l.getString("signType")) ? l.getString("signQrMsg") : l.getString("signCommand");
                    signInfo = l.getString("signType") + "|" + code + "|" + l.getString("end") + "|" + l.getString("signLongitudeLatitude");
                }
            }
            msgList.add(o("courseId", course.getString("courseId"), "courseCode", course.getString("courseCode"),
                    "courseName", course.getString("courseName"), "courseTime", courseTime(lesson),
                    "courseTimeId", lesson.getString("courseTimeId"), "courseDistrict", course.getString("district"),
                    "teacherName", users.get(course.getString("teacherId")).getString("userName"),
                    "maxSignCount", ofLesson.size(), "launchCount", ofLesson.size(), "signId", signId, "signInfo", signInfo,
                    "signedCount", counts[9], "latedCount", counts[1], "leaveEarlyCount", counts[2],
                    "leaveCount", counts[3] + counts[4] + counts[6], "truancyCount", counts[5], "unSignedCount", counts[0],
                    "totalCount", details.size(), "detailsList", details));
        }
        return o("code", 200, "message", "success", "data", o("signedCount", signed, "totalCount", total,
                "signPercent", percent(signed, total), "latedCount", late, "msgList", msgList));
    }

    // ================================================================== teacher stand-in hooks

    /**
     * What the teacher side does, for the teacher stand-in and tests: launchSign (courseTimeId
     * default the lesson on now, signType 1 password / 2 QR / 3 location, minutes) returns the
     * CMD 44 message to publish; closeSign returns CMD 55; auditLeave (leaveId, leaveStatus T/B,
     * auditInfo); records returns what the app sent that nothing reads back; reschedule (courseId,
     * startInSeconds from now, seconds) makes the course's lessons one lesson at that time;
     * publishVersion (versionCode) puts a new app version ("ms") on the server; send publishes one
     * teacher command to a student over the classroom link (see sendCommand).
     */
    private Object teacher(String name, Map<String, String> p) {
        switch (name) {
            case "send":
                return sendCommand(p);
            case "reschedule": {
                JSONObject course = courses.get(p.get("courseId"));
                if (course == null) return fail();
                course.put("slots", arr(o("at", LocalDateTime.now().plusSeconds(intOf(p.get("startInSeconds"))).format(SECONDS),
                        "seconds", intOf(p.get("seconds")), "timeIndex", "调课")));
                return ok();
            }
            case "publishVersion":
                school.getJSONObject("versions").getJSONObject("ms").put("versionCode", p.get("versionCode"));
                return ok();
            case "launchSign": {
                JSONObject lesson = lesson(p.get("courseTimeId"));
                if (lesson == null) {
                    for (JSONObject l : lessonsOn(LocalDate.now(), null)) {
                        if (time(l.getString("startTime")).isBefore(LocalDateTime.now()) && time(l.getString("endTime")).isAfter(LocalDateTime.now())) lesson = l;
                    }
                }
                if (lesson == null) return fail();
                String type = blank(p.get("signType")) ? "1" : p.get("signType");
                int minutes = blank(p.get("minutes")) ? 5 : intOf(p.get("minutes"));
                JSONObject l = launch(lesson, type, LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS), minutes);
                JSONObject course = courses.get(lesson.getString("courseId"));
                JSONArray signIds = new JSONArray();
                for (JSONObject r : objs(l.getJSONArray("records"))) signIds.add(r.getString("userId") + "|" + r.getString("signId"));
                return o("CMD", "44", "UUID", UUID.randomUUID().toString(), "signIds", signIds,
                        "signCourseName", course.getString("courseName"), "signDistrictName", course.getString("district"),
                        "signStartTime", l.getString("start"), "signEndTime", l.getString("end"), "signCommand", l.getString("signCommand"),
                        "signType", type, "teacherName", users.get(course.getString("teacherId")).getString("userName"),
                        "teacherId", course.getString("teacherId"), "signLongitudeLatitude", l.getString("signLongitudeLatitude"),
                        "signCourseTimeId", lesson.getString("courseTimeId"), "signQrMsg", l.getString("signQrMsg"));
            }
            case "closeSign": {
                String closed = LocalDateTime.now().minusSeconds(1).format(SECONDS);
                for (JSONObject l : launches) {
                    if (l.getString("courseTimeId").equals(p.get("courseTimeId")) && l.getString("end").compareTo(closed) > 0) l.put("end", closed);
                }
                return o("CMD", "55", "UUID", UUID.randomUUID().toString());
            }
            case "auditLeave": {
                JSONObject leave = find(leaves, "leaveId", p.get("leaveId"));
                if (leave == null || !("T".equals(p.get("leaveStatus")) || "B".equals(p.get("leaveStatus")))) return fail();
                leave.put("leaveStatus", p.get("leaveStatus"));
                leave.put("auditInfo", str(p.get("auditInfo")));
                return ok();
            }
            case "records": {
                JSONObject all = new JSONObject(true);
                all.putAll(kept);
                all.put("ratings", ranks);
                all.put("leaves", leaves);
                all.put("notes", notes);
                all.put("sends", sends);
                all.put("interactionDetails", interactionDetails);
                all.put("resourceDetails", resourceDetails);
                all.put("launches", launches);
                JSONObject devices = new JSONObject(true);
                for (JSONObject u : users.values()) if (u.containsKey("deviceMac")) devices.put(u.getString("userId"), u.getString("deviceMac"));
                all.put("deviceMacs", devices);
                return all;
            }
            default:
                return null;
        }
    }

    // ================================================================== classroom link

    /**
     * A message a student sent over the classroom link (join class CMD 1, answers, ratings, hands,
     * ...): kept as "classMessages" (a rating of the teacher, CMD 30, also as "teacherRatings", as
     * saveTeacherRateToServer keeps it). Returns {userId, body} for each student among its
     * targetIds, to whom it is passed on with a fresh UUID (a peer rating, CMD 43).
     */
    synchronized List<String[]> fromStudent(JSONObject msg) {
        List<String[]> relays = new ArrayList<>();
        JSONArray targets = msg.getJSONArray("targetIds");
        for (int i = 0; targets != null && i < targets.size(); i++) {
            JSONObject target = users.get(targets.getString(i));
            if (target == null || !"1".equals(target.getString("userType"))) continue;
            JSONObject relay = (JSONObject) msg.clone();
            relay.put("UUID", UUID.randomUUID().toString());
            JSONObject lesson = lesson(msg.getString("courseTimeId"));
            if (lesson != null) relay.put("teacherId", lesson.getString("teacherId"));
            relays.add(new String[]{target.getString("userId"), relay.toJSONString()});
        }
        if ("30".equals(msg.getString("CMD"))) keep("teacherRatings", (JSONObject) msg.clone());
        keep("classMessages", msg);
        return relays;
    }

    /** A student by user id or account. */
    private JSONObject student(String idOrAccount) {
        for (JSONObject u : users.values()) {
            if ("1".equals(u.getString("userType")) && (u.getString("userId").equals(idOrAccount) || u.getString("userAccount").equals(idOrAccount))) return u;
        }
        return null;
    }

    /** The student's lesson going on now, else the one of today nearest to now (null: none today). */
    private JSONObject lessonNow(String userId) {
        LocalDateTime now = LocalDateTime.now();
        JSONObject best = null;
        long bestGap = Long.MAX_VALUE;
        for (JSONObject l : lessonsOn(LocalDate.now(), userId)) {
            LocalDateTime start = time(l.getString("startTime"));
            LocalDateTime end = time(l.getString("endTime"));
            long gap = now.isBefore(start) ? ChronoUnit.SECONDS.between(now, start) : now.isAfter(end) ? ChronoUnit.SECONDS.between(end, now) : 0;
            if (gap < bestGap) {
                best = l;
                bestGap = gap;
            }
        }
        return best;
    }

    /**
     * The row of a student's homework (H), activity (I) or resource (R) list as the HTTP lists give it,
     * by homeworkId / interactionId / resourceId; the newest of the course when id is blank.
     */
    private JSONObject itemRow(JSONObject user, String type, String courseId, String id) {
        for (int page = 0; page < 100; page++) {
            Map<String, String> q = new HashMap<>();
            q.put("courseId", courseId);
            q.put("page", String.valueOf(page));
            JSONArray rows = "H".equals(type) ? homeworkOf(user, q) : "I".equals(type) ? interactionsOf(user, q) : resourcesOf(user, q);
            if (rows.isEmpty()) return null;
            for (JSONObject r : objs(rows)) {
                String rowId = "H".equals(type) ? r.getJSONObject("sdHomework").getString("homeworkId")
                        : "I".equals(type) ? r.getString("interactionId") : r.getJSONObject("resource").getString("resourceId");
                if (blank(id) || id.equals(rowId)) return r;
            }
        }
        return null;
    }

    /**
     * The teacher stand-in: one teacher command (p: to = a student's id or account, CMD, and any
     * fields of the message) for the student's lesson now (or courseTimeId), with a fresh UUID,
     * published to the student's queue. The fields the app reads are filled from the state: class
     * start 2 (course, teacher, the book's nodes), old sign-in 5 (a sign-in launched for the lesson),
     * homework 10 / 12, activity 13 / 17 / 18 / 24, resource 14, close / delete / score 31 / 33 / 37
     * (Type H, I or R), discussion 20, sign-in 44 / 55 (launchSign / closeSign), and defaults for
     * 21, 22, 25, 28, 38, 43; every other parameter goes into the message as given (e.g.
     * isDistanceIn200M=1, location=lat,lng). Reply: success with the message sent, or fail with a reason.
     */
    private JSONObject sendCommand(Map<String, String> p) {
        JSONObject user = student(p.get("to"));
        if (user == null || blank(p.get("CMD"))) return o("message", "fail", "reason", "to (a student's id or account) and CMD are needed");
        String userId = user.getString("userId");
        JSONObject lesson = blank(p.get("courseTimeId")) ? lessonNow(userId) : lesson(p.get("courseTimeId"));
        if (lesson == null) return o("message", "fail", "reason", "no lesson of " + userId + " today");
        JSONObject course = courses.get(lesson.getString("courseId"));
        JSONObject teacher = users.get(course.getString("teacherId"));
        String courseTimeId = lesson.getString("courseTimeId");
        String courseId = course.getString("courseId");
        String now = LocalDateTime.now().format(SECONDS);
        int cmd = intOf(p.get("CMD"));
        JSONObject msg = o("CMD", cmd, "UUID", UUID.randomUUID().toString(), "teacherId", teacher.getString("userId"));
        String type = blank(p.get("Type")) ? "H" : p.get("Type");
        JSONObject row = null;
        if (cmd == 10 || cmd == 12 || cmd == 13 || cmd == 17 || cmd == 18 || cmd == 20 || cmd == 24 || cmd == 14
                || cmd == 31 || cmd == 33 || cmd == 37) {
            String kind = cmd == 10 || cmd == 12 ? "H" : cmd == 14 ? "R" : cmd >= 31 ? type : "I";
            row = itemRow(user, kind, courseId, p.get("H".equals(kind) ? "homeworkId" : "I".equals(kind) ? "interactionId" : "resourceId"));
            if (row == null) return o("message", "fail", "reason", "no such item of " + courseId + " for " + userId);
        }
        switch (cmd) {
            case 2:
                msg.putAll(o("teacherName", teacher.getString("userName"), "courseTimeId", courseTimeId, "courseId", courseId,
                        "courseName", course.getString("courseName"), "Nodes", list(onclassNodes(courseId)).toJSONString(),
                        "timeStamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"))));
                break;
            case -2:
                msg.putAll(o("courseTimeId", courseTimeId,
                        "timeStamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"))));
                break;
            case 5: {
                JSONObject launch = launch(lesson, "1", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS), 5);
                JSONObject signIds = new JSONObject(true);
                for (JSONObject r : objs(launch.getJSONArray("records"))) signIds.put(r.getString("userId"), r.getString("signId"));
                msg.putAll(o("signIds", signIds.toJSONString(), "ID", launch.getString("msgId"), "courseTimeId", courseTimeId,
                        "signTime", launch.getString("start"), "sdPlanId", course.getString("planId")));
                break;
            }
            case 10: {
                JSONObject sd = row.getJSONObject("sdHomework");
                sd.put("courseTimeId", courseTimeId);
                sd.put("details", row.getJSONArray("details"));
                msg.put("homeworkstr", row.toJSONString());
                break;
            }
            case 12:
                msg.putAll(o("sendId", row.getString("sendId"), "result", "success"));
                break;
            case 13: {
                JSONObject i = row.getJSONObject("interaction");
                JSONObject question = o("questionId", i.getString("questionId"));
                if (i.containsKey("qtQuestion")) question.put("qtQuestion", i.getJSONObject("qtQuestion"));
                msg.put("interactionstr", o("detailId", row.getString("detailId"), "detailStatus", row.getString("detailStatus"),
                        "interactionId", row.getString("interactionId"), "interactionName", i.getString("interactionName"),
                        "interactionTrunk", i.getString("interactionTrunk"), "interactionStatus", i.getString("interactionStatus"),
                        "courseTimeId", courseTimeId, "courseId", courseId, "typeId", i.getString("typeId"), "sendTime", now,
                        "interactionstr", question.toJSONString()).toJSONString());
                break;
            }
            case 14: {
                JSONObject r = row.getJSONObject("resource");
                msg.put("resourcestr", o("detailId", row.getString("detailId"), "courseId", courseId, "resourceId", r.getString("resourceId"),
                        "sdResourceId", row.getString("sdResourceId"), "courseTimeId", courseTimeId, "sendTime", now,
                        "resource", arr(r.getJSONObject("resource"))).toJSONString());
                break;
            }
            case 17:
                msg.putAll(o("detailId", row.getString("detailId"), "result", "success"));
                break;
            case 18:
                msg.put("interactionId", row.getString("interactionId"));
                break;
            case 24:
                msg.put("detailId", row.getString("detailId"));
                break;
            case 20:
                msg.putAll(o("interactionId", row.getString("interactionId"), "content", "请大家积极讨论", "userName", teacher.getString("userName"),
                        "TS", "T", "sendDate", now));
                break;
            case 31:
            case 33:
            case 37:
                msg.putAll(o("Type", type, "Id", "H".equals(type) ? row.getString("sdHomeworkId")
                        : "I".equals(type) ? row.getString("interactionId") : row.getString("sdResourceId")));
                if (cmd == 37) msg.put("Score", "90");
                break;
            case 21:
                msg.put("strF", "90");
                break;
            case 22:
                msg.put("pageNum", "1");
                break;
            case 25:
                msg.put("url", "http://127.0.0.1:" + server.getPort() + "/view/login/QRcode.html?id=ms");
                break;
            case 28:
            case 38:
                msg.put("Address", "rtmp://127.0.0.1/live/" + courseId);
                break;
            case 43: {
                JSONObject other = null;
                for (String s : students(courseId)) if (!s.equals(userId)) other = other == null ? users.get(s) : other;
                msg.putAll(o("userName", other == null ? teacher.getString("userName") : other.getString("userName"), "point", "8"));
                break;
            }
            case 44:
            case 55: {
                Map<String, String> q = new HashMap<>(p);
                q.put("courseTimeId", courseTimeId);
                Object sign = teacher(cmd == 44 ? "launchSign" : "closeSign", q);
                if (!(sign instanceof JSONObject) || !((JSONObject) sign).containsKey("UUID")) return o("message", "fail", "reason", "no sign-in");
                msg.putAll((JSONObject) sign);
                break;
            }
            default:
                break;
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("to") && !e.getKey().equals("CMD")) msg.put(e.getKey(), e.getValue());
        }
        if (!server.getLink().publish(userId, msg.toJSONString())) return o("message", "fail", "reason", "no RabbitMQ broker");
        return o("message", "success", "to", userId, "sent", msg);
    }

    // ================================================================== face service stand-in

    /** Baidu face match/verify/faceset stand-in: needs a token from /oauth/2.0/token. */
    private Object face(String name, Map<String, String> p) {
        // Tokens from /oauth/2.0/token are kept for as long as this server runs and are never
        // dropped, even though the reply gives an expires_in. Baidu's access tokens stop working
        // once that period has passed.
        if (!tokens.contains(p.get("access_token"))) return o("error_code", 110, "error_msg", "Access token invalid or no longer valid");
        String score = school.getString("faceMatchScore");
        switch (name) {
            case "match": {
                String[] images = str(p.get("images")).split(",");
                int difference = images.length == 2 ? difference(images[0], images[1]) : -1;
                if (difference < 0) {
                    return o("error_code", 216201, "error_msg", "image format error");
                }
                // The same face (the same picture) scores faceMatchScore; another one falls with the difference.
                String matchScore = difference < 4 ? score : String.format(Locale.ROOT, "%.1f", Math.max(0, 90 - difference * 2.0));
                return o("log_id", seq++, "result_num", 1, "result", arr(o("index_i", "0", "index_j", "1", "score", matchScore)));
            }
            case "faceset/user/add":
                // The only check here is that the images value decodes as base64 to some bytes. No
                // face is looked for, whereas Baidu's faceset add detects a face in the picture
                // and refuses one without it.
                if (blank(p.get("uid")) || !isImage(p.get("images"))) return o("error_code", 216201, "error_msg", "image format error");
                faces.put(p.get("uid"), p.get("images"));
                return o("log_id", seq++);
            case "verify":
                if (!faces.containsKey(p.get("uid"))) return o("error_code", 216618, "error_msg", "user not exist");
                if (!isImage(p.get("image"))) return o("error_code", 216201, "error_msg", "image format error");
                // Baidu's verify compares the picture with the faces stored for the uid. This stub
                // returns the fixed faceMatchScore for any picture that decodes, once the uid has
                // been added.
                return o("log_id", seq++, "result_num", 1, "result", arr(score));
            default:
                return null;
        }
    }

    /** Mean difference (0..255) of two base64 pictures, each shrunk to 32x32 grey; -1 when one is no picture. */
    private static int difference(String base64a, String base64b) {
        try {
            int[] a = grey(base64a);
            int[] b = grey(base64b);
            long sum = 0;
            for (int i = 0; i < a.length; i++) sum += Math.abs(a[i] - b[i]);
            return (int) (sum / a.length);
        } catch (Exception e) {
            return -1;
        }
    }

    private static int[] grey(String base64) throws IOException {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        int[] grey = new int[32 * 32];
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                int rgb = image.getRGB(x * image.getWidth() / 32, y * image.getHeight() / 32);
                grey[y * 32 + x] = (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
            }
        }
        return grey;
    }

    private static boolean isImage(String base64) {
        try {
            return base64 != null && Base64.getMimeDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // ================================================================== web pages

    private String page(String path, Map<String, String> p) {
        switch (path) {
            case "/view/login/QRcode.html": {
                JSONObject version = checkVersion(str(p.get("id"))).getJSONArray("responseList").getJSONObject(0);
                return html(school.getString("schoolName") + " 学生端下载",
                        "<p>扫描或点击下载学生端（版本 " + version.getString("versionCode") + "）：</p><p><a href=\""
                                + version.getString("updateUrl") + "\">" + version.getString("updateUrl") + "</a></p>"
                                // the app closes the page when it moves to a URL containing "abcd"
                                + "<p><a href=\"abcd\">返回</a></p>");
            }
            case "/qn/qnRelease/getQNPhoneList.action": {
                JSONObject user = users.get(p.get("userId"));
                StringBuilder body = new StringBuilder("<p>" + (user == null ? "未登录" : user.getString("userName") + "，以下问卷待您填写：") + "</p><ul>");
                for (JSONObject s : objs(school.getJSONArray("surveys"))) body.append("<li>").append(s.getString("title")).append("</li>");
                // The app closes the questionnaire when the page goes to a URL containing "abcd".
                return html("调查问卷", body + "</ul><p><a href=\"/qn/qnRelease/abcd.action\">完成</a></p>");
            }
            case "/book/book/viewPlanSingleBook.action": {
                JSONObject plan = plans.get(p.get("planId"));
                if (plan == null) return html("教材", "<p>没有这本教材</p>");
                StringBuilder body = new StringBuilder();
                for (JSONObject n : planNodes(plan.getString("planId"))) {
                    body.append("<h3>").append(n.getString("nodeName")).append("</h3>");
                    File file = server.findFile("/resource/mobile/" + plan.getString("planId") + "/html/" + n.getString("nodeId") + ".html");
                    if (file != null) {
                        try {
                            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                            int from = text.indexOf("<body>");
                            int to = text.lastIndexOf("</body>");
                            body.append(from >= 0 && to > from ? text.substring(from + 6, to) : text);
                        } catch (IOException ignored) {
                            // shown without its pages
                        }
                    }
                }
                return html(plan.getString("courseName"), body.toString());
            }
            case "/rs/micro/homeSanXiaList.action":
            case "/rs/mooc/homeSanXiaList.action": {
                boolean micro = path.startsWith("/rs/micro");
                StringBuilder body = new StringBuilder("<ul>");
                if (micro) {
                    for (JSONObject r : resources.values()) {
                        body.append("<li><a href=\"").append(r.getString("viewUrl")).append("\">").append(r.getString("resourceName"))
                                .append("</a>（").append(r.getString("mediaName")).append("）</li>");
                    }
                } else {
                    for (JSONObject c : courses.values()) {
                        body.append("<li>").append(c.getString("courseName")).append(" — ")
                                .append(users.get(c.getString("teacherId")).getString("userName")).append("，")
                                .append(c.getJSONArray("students").size()).append("人在学</li>");
                    }
                }
                return html(micro ? "微课" : "慕课", body + "</ul>");
            }
            default:
                return null;
        }
    }

    private String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    // ================================================================== helpers

    private static JSONObject o(Object... keyValues) {
        JSONObject obj = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) obj.put((String) keyValues[i], keyValues[i + 1]);
        return obj;
    }

    private static JSONArray arr(Object... items) {
        JSONArray array = new JSONArray();
        for (Object item : items) array.add(item);
        return array;
    }

    private static List<JSONObject> objs(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) for (int i = 0; i < array.size(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) return null;
        for (JSONObject item : list) if (value.equals(item.getString(key))) return item;
        return null;
    }

    private static JSONObject ok() {
        return message("success");
    }

    private static JSONObject fail() {
        return message("fail");
    }

    private static JSONObject message(String message) {
        return o("message", message);
    }

    private static JSONObject list(JSONArray rows) {
        return o("message", "success", "responseList", rows);
    }

    private static JSONObject object(JSONObject obj) {
        return o("message", "success", "responseObj", obj);
    }

    private static JSONObject parseObject(String text) {
        try {
            Object parsed = JSON.parse(text);
            return parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONArray parseArray(String text) {
        try {
            Object parsed = JSON.parse(text);
            return parsed instanceof JSONArray ? (JSONArray) parsed : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static LocalDateTime time(String s) {
        return LocalDateTime.parse(s, SECONDS);
    }
}
