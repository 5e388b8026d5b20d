package com.cyvivik.schooleraglobal.taketest.activities;

public enum TestTakingActivity$VIEW_TEST_MODE {
    TEST,
    ANALYSIS,
    ANALYSIS_FULL,
    ANALYSIS_UNATTEMPTED,
    ANALYSIS_CORRECT,
    ANALYSIS_INCORRECT,
    ANALYSIS_SKIPPED;

}
