#!/usr/bin/env python3
"""Teacher stand-in: sends one teacher command to a student's app over the classroom link.

The teacher's side of the platform cannot be had; this asks the running replacement school server
(stubs/server, SchoolServer) to build the command from its state and publish it, with a fresh UUID,
to the student's queue on the RabbitMQ broker (exchange server_back, routing key = the user id).

    stubs/server/teacher.py [--server http://127.0.0.1:8080] STUDENT CMD [key=value ...]

STUDENT is an account (student1) or a user id (S001). CMD as the app reads it: 2 start class, -2 end
class, 5 / 32 old sign-in / hide it, 10 homework, 12 homework received, 13 activity, 17 activity
received, 18 activity closed, 14 resource, 20 discussion post, 21 teacher's score (strF=), 22 open the
book (pageNum=), 23 hands down, 24 activity done, 25 open the browser (url=), 26 close it, 27 logged in
elsewhere, 28 / 38 live stream (Address=), 29 / 39 stop it, 31 / 33 / 37 close / delete / score an
item (Type=H|I|R, Id=, Score=), 34 picked, 35 close the book, 40 quick answer, 43 peer rating
(userName=, point=), 44 sign-in (signType=1|2|3, minutes=), 55 close the sign-in. Other key=value pairs
go into the message as given, e.g. homeworkId=HW2, courseTimeId=..., isDistanceIn200M=1
location=LAT,LNG. Prints what was sent; exits 1 when the server refused (no broker, no lesson, ...).
"""
import json
import sys
import urllib.parse
import urllib.request


def main(args):
    server = "http://127.0.0.1:8080"
    if len(args) >= 2 and args[0] == "--server":
        server, args = args[1], args[2:]
    if len(args) < 2:
        print(__doc__)
        return 2
    params = {"to": args[0], "CMD": args[1]}
    for pair in args[2:]:
        key, _, value = pair.partition("=")
        params[key] = value
    url = server.rstrip("/") + "/teacher/send?" + urllib.parse.urlencode(params)
    with urllib.request.urlopen(url, timeout=30) as reply:
        result = json.loads(reply.read().decode("utf-8"))
    print(json.dumps(result, ensure_ascii=False, indent=1))
    return 0 if result.get("message") == "success" else 1


if __name__ == "__main__":
    sys.exit(main(sys.argv[1:]))
