/*
 * Lists the three reading states of a chapter. Each constant overrides getName with a display
 * label and getValue with a code held as a string: Pending "0", Reading "1", Complete "2". The
 * base methods return null and serve only as fallbacks that every constant here overrides.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

public enum ChapterStatus {

    Complete {
        @Override
        public String getName() {
            return "COMPLETE";
        }

        @Override
        public String getValue() {
            return "2";
        }
    },
    Reading {
        @Override
        public String getName() {
            return "READING";
        }

        @Override
        public String getValue() {
            return "1";
        }
    },
    Pending {
        @Override
        public String getName() {
            return "NOT READ";
        }

        @Override
        public String getValue() {
            return "0";
        }
    };

    public String getValue() {
        return null;
    }

    public String getName() {
        return null;
    }
}
