/*
 * Holds a parsed click-the-character captcha: a rel flag and a nested VerifyData with the words to
 * tap and the Base64 picture. There are no setters, so only parsing or reflection fills the
 * fields.
 */
package com.rv.home.rv.module.ui.login.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * A click-the-character captcha: the picture (Base64) and the words to tap.
 */
public class VerifyDataBean extends BaseBean {
    private boolean rel;
    private VerifyData data;

    public boolean isRel() {
        return rel;
    }

    public VerifyData getData() {
        return data;
    }

    /**
     * Nested payload; getData() returns null when it was never set.
     */
    public static class VerifyData {
        private List<String> wordList;
        private String originalImageBase64;

        public List<String> getWordList() {
            return wordList;
        }

        public String getOriginalImageBase64() {
            return originalImageBase64;
        }
    }
}
