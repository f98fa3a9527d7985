/*
 * Holds an OCR result as a list under ret, where each entry carries one recognized word string.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class AliCloudOcrBean {

    /**
     * Null when the response has no ret key, and empty only when the server sends an empty array.
     */
    private List<RetBean> ret;

    public List<RetBean> getRet() {
        return ret;
    }

    public void setRet(List<RetBean> ret) {
        this.ret = ret;
    }

    public static class RetBean {

        private String word;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
