/*
 * Copies the qid extra found by the Finder into QuestionActivity.questionId.
 */
package com.baidu.miaoda.activity.question;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionActivityExtraInjector implements Injector<QuestionActivity> {

    @Override
    public Map<String, Object> inject(QuestionActivity target, Finder finder) {
        Map<String, Object> keyMap = new LinkedHashMap<String, Object>();
        String qid = finder.find(String.class, "qid");
        // A missing extra leaves questionId unchanged; the returned map is always empty.
        if (null != qid) {
            target.questionId = qid;
        }

        return keyMap;
    }

}
