/*
 * Fetches teacher details from the server one id at a time. The constructor sends the first
 * request. Each success (what 2) or failure (what -2) message then arrives on the main-thread
 * handler, which advances the shared counter and sends the request for the next id. Requests
 * therefore run strictly in sequence until every id in the set has been tried once.
 */
package com.syverio.Utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syverio.C_WebServicesTools.LogicHttpRequest;

import java.util.HashSet;

public class GetTeacherDataThroughKCB {

    HashSet<String> prepareTeahcerIds;
    int currentUploadHsqaNsNumber = 0;
    //当前正在获取资料的教师id
    String currentUploadUserId;

    public GetTeacherDataThroughKCB(HashSet<String> prepareTeahcerIds) {
        this.prepareTeahcerIds = prepareTeahcerIds;
        currentUploadHsqaNsNumber = 0;
        // Starts the chain at once, so a request is already being sent when the constructor
        // returns.
        getTeacherDetailInfo();
    }


    //逐个从服务器获取教师的详细资料，每次请求结束后继续下一个
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: //1次请求成功
                    currentUploadHsqaNsNumber++;
                    getTeacherDetailInfo();//获取下一个
                    break;
                // A failure advances the counter just like a success, so one bad id never stalls
                // the chain, and that id is not retried.
                case -2: //1次请求失败

                    currentUploadHsqaNsNumber++;
                    getTeacherDetailInfo();//获取下一个
                    break;

            }
        }
    };

    private synchronized void getTeacherDetailInfo() {
        // Once the counter reaches the set size, no request is sent and the chain stops; an empty
        // set sends nothing.
        if (currentUploadHsqaNsNumber < prepareTeahcerIds.size()) {
            //取出集合中当前索引对应的教师id,全部取完后结束
            int i = 0;
            // HashSet has no index, so the id is found by walking the iteration order to the
            // counter's position. For example, with 3 ids and the counter at 2, the third iterated
            // id is picked.
            for (String userId : prepareTeahcerIds) {
                if (i == currentUploadHsqaNsNumber) {
                    currentUploadUserId = userId;
                    break;
                }
                i++;
            }
            // The handler is passed along so that the request's result message comes back to
            // handleMessage and triggers the next fetch.
            LogicHttpRequest.getInstance().getUsersFromServerBackground(currentUploadUserId, handler);
        }
    }

    public HashSet<String> getPrepareTeahcerIds() {
        return prepareTeahcerIds;
    }

    public void setPrepareTeahcerIds(HashSet<String> prepareTeahcerIds) {
        this.prepareTeahcerIds = prepareTeahcerIds;
    }
}
