package com.devs.calculateme.utils;

/**
 * AppConstants class.
 * This class keeps all the application constants that is required in throughout the project.
 */
public class AppConstants {

    //<editor-fold desc="Values">
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;

    public static final int MODE_EASY = 11;
    public static final int MODE_MEDIUM = 22;
    public static final int MODE_HARD = 33;

    /**
     * This is the maximum of both progress bars; the inner bar shows the score against it.
     */
    public static final int SCORE_TOTAL_OF = 700;
    //</editor-fold>
}
