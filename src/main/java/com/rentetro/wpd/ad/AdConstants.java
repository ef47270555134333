/*
 * Holds the shared constants of the ad package: string keys for a named data config, plus int
 * codes grouped by prefix for input parameters, SDK types, ad types, parameter keys, states,
 * events, codes, statuses and results. No method is declared; other code reads these values, and
 * some of it writes the same numbers as literals, as AdHolder does with map keys 521, 523, 524 and
 * 509 and message code 101. Values are unique only inside a group, so the group prefix, not the
 * number, tells what a value means.
 */
package com.rentetro.wpd.ad;

/**
 * Every field is a static final primitive or String with a constant initializer, so Java inlines
 * it into each class that reads it at compile time. After changing a value, every class that uses
 * it must be recompiled, or it keeps the old number.
 */
public class AdConstants {

    /**
     * Only the string value is seen at run time. Renaming the constant is harmless, while editing
     * the text gives a different config name.
     */
    public final static String SP_DATA_CONFIG_NAME = "sp_qad_data_config";

    /**
     * The values of these keys do not always follow the constant names. KEY_DW_NT_ST holds
     * "d_dw_nt_st" with an extra prefix, and KEY_LOG_OP holds camel-case "logOp" while the rest
     * use lower case with underscores, so any lookup must use the exact value.
     */
    public final static String KEY_DW_NT_ST = "d_dw_nt_st";
    public final static String KEY_US_TX_V = "us_tx_v";
    public final static String KEY_MIX_PRC = "mix_prc";
    public final static String KEY_EN_NOTIF = "en_notif";
    public final static String KEY_AGR_PS = "agr_ps";
    public final static String KEY_DBG = "dbg";
    public final static String KEY_TITLE_STYLE = "title_style";
    public final static String KEY_EN_V_CACHE = "en_v_cache";
    public final static String KEY_EN_PERS = "en_pers";
    public final static String KEY_EN_HTTPS = "en_https";
    public final static String KEY_EN_APP_LST = "en_app_lst";
    public final static String KEY_EN_RUN_APP = "en_run_app";
    public final static String KEY_EN_MAC = "en_mac";
    public final static String KEY_LOG_OP = "logOp";

    /**
     * Input parameter type codes run without a gap from 1 to 11. The same numbers appear in other
     * groups: TYPE_SDK_MIX is also 1, and TYPE_7 equals TYPE_INPUT_PARAM_CC_PROGRESS_STYLE. A
     * value on its own therefore cannot say which group it came from.
     */
    public final static int TYPE_INPUT_PARAM_VERSION = 1;
    public final static int TYPE_INPUT_PARAM_AD_SLOT = 2;
    public final static int TYPE_INPUT_PARAM_ACTIVITY = 3;
    public final static int TYPE_INPUT_PARAM_ADCONTAINER = 4;
    public final static int TYPE_INPUT_PARAM_ADCALLBACK = 5;
    public final static int TYPE_INPUT_PARAM_DEFAULT_DISPLAY = 6;
    public final static int TYPE_INPUT_PARAM_CC_PROGRESS_STYLE= 7;
    public final static int TYPE_INPUT_PARAM_ACTIVITY_FATHER = 8;
    public final static int TYPE_INPUT_PARAM_AB_TEST_CONTROL = 9;
    public final static int TYPE_INPUT_PARAM_AB_TEST_MRR = 10;
    public final static int TYPE_INPUT_PARAM_AB_TEST_VIDEO = 11;

    /**
     * SDK type codes run from 1 to 6 and overlap the input-parameter codes and the STATE_, STATUS_
     * and RESULT_ values. A switch that mixes two of these groups would not compile, because Java
     * rejects duplicate case labels such as 1 and 1.
     */
    public final static int TYPE_SDK_MIX = 1;
    public final static int TYPE_SDK_TX = 2;
    public final static int TYPE_SDK_TT = 3;
    public final static int TYPE_SDK_BD = 4;
    public final static int TYPE_SDK_OS = 5;
    public final static int TYPE_SDK_CIRCLE = 6;

    /**
     * Ad type codes start at 100 and have gaps: after 123 the next is 131, after 137 comes 141,
     * after 146 comes 150, and after 150 comes 160. Code that walks a numeric range would meet
     * unassigned numbers. TYPE_AD_101 also shares its value with CODE_101.
     */
    public final static int TYPE_AD_FULL_SCREEN_VIDEO = 100;
    public final static int TYPE_AD_101 = 101;
    public final static int TYPE_AD_FULL_SCREEN_INTERACT_VIDEO = 102;
    public final static int TYPE_AD_INSERT = 103;
    public final static int TYPE_AD_BANNER = 104;
    public final static int TYPE_AD_REWARD_VIDEO = 105;
    public final static int TYPE_AD_ROUND_IMAGE = 106;
    public final static int TYPE_AD_NATIVE_EXPRESS = 107;
    public final static int TYPE_AD_CIRCLE_ENT_REWARD_LIST = 108;
    public final static int TYPE_AD_CIRCLE_REWARD_LIST = 109;
    public final static int TYPE_AD_CLASS_JUMP_REWARD = 110;
    public final static int TYPE_AD_BANNER_I = 111;
    public final static int TYPE_AD_BANNER_II = 112;
    public final static int TYPE_AD_BANNER_III = 113;
    public final static int TYPE_AD_BANNER_IV = 114;
    public final static int TYPE_AD_INSERT_V = 115;
    public final static int TYPE_AD_INSERT_VI = 116;
    public final static int TYPE_AD_INSERT_VII = 117;
    public final static int TYPE_AD_CIRCLE_SUBJECT_LIST = 118;
    public final static int TYPE_AD_FLOAT = 119;
    public final static int TYPE_AD_WIDGET = 120;
    public final static int TYPE_AD_INTERATION = 121;
    public final static int TYPE_AD_CUSTOM_INTERACTION = 122;
    public final static int TYPE_AD_NATIVE_FIXEDWIDTH_TEMPLETE = 123;
    public final static int TYPE_AD_NATIVE_TEMPLETE_I = 131;
    public final static int TYPE_AD_NATIVE_TEMPLETE_II = 132;
    public final static int TYPE_AD_NATIVE_TEMPLETE_III = 133;
    public final static int TYPE_AD_NATIVE_TEMPLETE_IV = 134;
    public final static int TYPE_AD_NATIVE_TEMPLETE_CLASSICAL = 135;
    public final static int TYPE_AD_STREAM_READ_I = 136;
    public final static int TYPE_AD_STREAM_READ_II = 137;
    public final static int TYPE_AD_CUSTOME_TEMPLETE = 141;
    public final static int TYPE_REWARD_VIDEO_2_CARD = 142;
    public final static int TYPE_AD_143 = 143;
    public final static int TYPE_AD_144 = 144;
    public final static int TYPE_AD_145 = 145;
    public final static int TYPE_AD_146 = 146;

    /**
     * From 160 up to 193 there is one constant per value, with no gap. A new entry would take 194,
     * while 151 to 159 stay unused in this group.
     */
    public final static int TYPE_AD_IMG_BANNER_I = 150;
    public final static int TYPE_AD_ONE_NEW_PIC = 160;
    public final static int TYPE_AD_ONE_NEW_PIC_I = 161;
    public final static int TYPE_AD_ONE_NEW_PIC_II = 162;
    public final static int TYPE_AD_ONE_TF = 163;
    public final static int TYPE_AD_ONE_AD = 164;
    public final static int TYPE_AD_ONE_AD_I = 165;
    public final static int TYPE_AD_ONE_AD_II = 166;
    public final static int TYPE_AD_ONE_AD_III = 167;
    public final static int TYPE_AD_ONE_AD_IV = 168;
    public final static int TYPE_AD_ONE_AD_V = 169;
    public final static int TYPE_AD_ONE_AD_VI = 170;
    public final static int TYPE_AD_ONE_AD_VII = 171;
    public final static int TYPE_AD_ONE_AD_VIII = 172;
    public final static int TYPE_AD_ONE_AD_IX = 173;
    public final static int TYPE_AD_ONE_AD_X = 174;
    public final static int TYPE_AD_ONE_AD_XI = 175;
    public final static int TYPE_AD_ONE_AD_XII = 176;
    public final static int TYPE_AD_ONE_AD_XIII = 177;
    public final static int TYPE_AD_ONE_AD_XIV = 178;
    public final static int TYPE_AD_ONE_AD_XV = 179;
    public final static int TYPE_AD_ONE_AD_XVI = 180;
    public final static int TYPE_AD_ONE_AD_XVII = 181;
    public final static int TYPE_AD_ONE_AD_XVIII = 182;
    public final static int TYPE_AD_ONE_AD_XIX = 183;
    public final static int TYPE_AD_ONE_AD_XX = 184;
    public final static int TYPE_AD_ONE_AD_XXI = 185;
    public final static int TYPE_AD_ONE_AD_XXII = 186;
    public final static int TYPE_AD_ONE_AD_XXIII = 187;
    public final static int TYPE_AD_ONE_AD_XXIV = 188;
    public final static int TYPE_AD_ONE_AD_XXV = 189;
    public final static int TYPE_AD_ONE_AD_XXVI = 190;
    public final static int TYPE_AD_ONE_AD_XXVII = 191;
    public final static int TYPE_AD_ONE_AD_XXVIII = 192;
    public final static int TYPE_AD_ONE_AD_XXIX = 193;

    /**
     * These numbered type values (7, 8, 20, 30, 40 and 50) get no further meaning here. 7 and 8
     * collide with TYPE_INPUT_PARAM_CC_PROGRESS_STYLE and TYPE_INPUT_PARAM_ACTIVITY_FATHER.
     */
    public final static int TYPE_7 = 7;
    public final static int TYPE_8 = 8;
    public final static int TYPE_20 = 20;
    public final static int TYPE_30 = 30;
    public final static int TYPE_40 = 40;
    public final static int TYPE_50 = 50;

    /**
     * Parameter keys are named after their own value and come in blocks: 500-512, 521-558,
     * 580-585, 590-601, 610-613 and 620-622. New keys must avoid numbers already taken in these
     * blocks.
     */
    public final static int PARAM_KEY_500 = 500;
    public final static int PARAM_KEY_501 = 501;
    public final static int PARAM_KEY_502 = 502;
    public final static int PARAM_KEY_503 = 503;
    public final static int PARAM_KEY_504 = 504;
    public final static int PARAM_KEY_505 = 505;
    public final static int PARAM_KEY_506 = 506;

    /**
     * AdHolder writes 509 as a literal for the caller's extra object, which may be null. Changing
     * PARAM_KEY_509 would no longer match that key.
     */
    public final static int PARAM_KEY_507 = 507;
    public final static int PARAM_KEY_508 = 508;
    public final static int PARAM_KEY_509 = 509;
    public final static int PARAM_KEY_510 = 510;
    public final static int PARAM_KEY_511 = 511;
    public final static int PARAM_KEY_512 = 512;

    /**
     * AdHolder writes 521 for the Handler, 523 for the converted slot and 524 for the Context, all
     * as literals; 522 is not written there. Changing these constants would stop them matching the
     * keys in that map.
     */
    public final static int PARAM_KEY_521 = 521;
    public final static int PARAM_KEY_522 = 522;
    public final static int PARAM_KEY_523 = 523;
    public final static int PARAM_KEY_524 = 524;

    public final static int PARAM_KEY_525 = 525;
    public final static int PARAM_KEY_526 = 526;
    public final static int PARAM_KEY_527 = 527;
    public final static int PARAM_KEY_528 = 528;
    public final static int PARAM_KEY_529 = 529;
    public final static int PARAM_KEY_530 = 530;
    public final static int PARAM_KEY_531 = 531;

    public final static int PARAM_KEY_532 = 532;
    public final static int PARAM_KEY_533 = 533;
    public final static int PARAM_KEY_534 = 534;
    public final static int PARAM_KEY_535 = 535;
    public final static int PARAM_KEY_536 = 536;
    public final static int PARAM_KEY_537 = 537;
    public final static int PARAM_KEY_538 = 538;
    public final static int PARAM_KEY_539 = 539;
    public final static int PARAM_KEY_540 = 540;
    public final static int PARAM_KEY_541 = 541;
    public final static int PARAM_KEY_542 = 542;

    public final static int PARAM_KEY_543 = 543;
    public final static int PARAM_KEY_544 = 544;
    public final static int PARAM_KEY_545 = 545;
    public final static int PARAM_KEY_546 = 546;
    public final static int PARAM_KEY_547 = 547;
    public final static int PARAM_KEY_548 = 548;
    public final static int PARAM_KEY_549 = 549;
    public final static int PARAM_KEY_550 = 550;

    public final static int PARAM_KEY_551 = 551;
    public final static int PARAM_KEY_552 = 552;
    public final static int PARAM_KEY_553 = 553;
    public final static int PARAM_KEY_554 = 554;
    public final static int PARAM_KEY_555 = 555;
    public final static int PARAM_KEY_556 = 556;
    public final static int PARAM_KEY_557 = 557;
    public final static int PARAM_KEY_558 = 558;

    public final static int PARAM_KEY_580 = 580;
    public final static int PARAM_KEY_581 = 581;
    public final static int PARAM_KEY_582 = 582;
    public final static int PARAM_KEY_583 = 583;
    public final static int PARAM_KEY_584 = 584;
    public final static int PARAM_KEY_585 = 585;

    public final static int PARAM_KEY_590 = 590;
    public final static int PARAM_KEY_591 = 591;
    public final static int PARAM_KEY_592 = 592;
    public final static int PARAM_KEY_593 = 593;
    public final static int PARAM_KEY_594 = 594;
    public final static int PARAM_KEY_595 = 595;

    public final static int PARAM_KEY_596 = 596;
    public final static int PARAM_KEY_597 = 597;
    public final static int PARAM_KEY_598 = 598;
    public final static int PARAM_KEY_599 = 599;
    public final static int PARAM_KEY_600 = 600;
    public final static int PARAM_KEY_601 = 601;

    public final static int PARAM_KEY_610 = 610;
    public final static int PARAM_KEY_611 = 611;
    public final static int PARAM_KEY_612 = 612;
    public final static int PARAM_KEY_613 = 613;

    public final static int PARAM_KEY_620 = 620;
    public final static int PARAM_KEY_621 = 621;
    public final static int PARAM_KEY_622 = 622;

    /**
     * STATE_ and STATUS_ both run from 1 to 6 with the same values, so a stored 3 reads the same
     * under either name. Compare a value only against the group it came from.
     */
    public final static int STATE_1 = 1;
    public final static int STATE_2 = 2;
    public final static int STATE_3 = 3;
    public final static int STATE_4 = 4;
    public final static int STATE_5 = 5;
    public final static int STATE_6 = 6;

    /**
     * CODE_101 to CODE_104 share their values with ad types. AdHolder sends what 101 to the
     * caller's Handler, with arg1 1, arg2 1000 and the text "SDK NOT INIT", when no SDK callback
     * is set.
     */
    public final static int CODE_101 = 101;
    public final static int CODE_102 = 102;
    public final static int CODE_103 = 103;
    public final static int CODE_104 = 104;

    /**
     * Event codes are declared out of order: EVENT_2000 is here, but EVENT_2001 and EVENT_2002
     * follow the 3000s block. The full-screen video loader passes 2001 and 2002 as literal error
     * codes to postNoAd2; these are the same values as EVENT_2001 and EVENT_2002.
     */
    public final static int EVENT_2000 = 2000;

    public final static int EVENT_3000 = 3000;
    public final static int EVENT_3001 = 3001;
    public final static int EVENT_3002 = 3002;
    public final static int EVENT_3003 = 3003;
    public final static int EVENT_3004 = 3004;
    public final static int EVENT_3005 = 3005;
    public final static int EVENT_3006 = 3006;
    public final static int EVENT_3007 = 3007;
    public final static int EVENT_3008 = 3008;
    public final static int EVENT_3009 = 3009;

    public final static int EVENT_3010 = 3010;
    public final static int EVENT_3011 = 3011;
    public final static int EVENT_3012 = 3012;

    public final static int EVENT_2001 = 2001;

    public final static int EVENT_2002 = 2002;

    /**
     * Events 12000 to 12011 run without a gap, so the next free value in this block is 12012.
     */
    public final static int EVENT_12000 = 12000;
    public final static int EVENT_12001 = 12001;
    public final static int EVENT_12002 = 12002;

    public final static int EVENT_12003 = 12003;
    public final static int EVENT_12004 = 12004;

    public final static int EVENT_12005 = 12005;

    public final static int EVENT_12006 = 12006;

    public final static int EVENT_12007 = 12007;

    public final static int EVENT_12008 = 12008;

    public final static int EVENT_12009 = 12009;

    public final static int EVENT_12010 = 12010;

    public final static int EVENT_12011 = 12011;

    /**
     * CODE_3000 to CODE_3009 equal EVENT_3000 to EVENT_3009 one for one. A value of 3005 on its
     * own cannot show whether it is an event or a code.
     */
    public final static int CODE_3000 = 3000;

    public final static int CODE_3001 = 3001;
    public final static int CODE_3002 = 3002;
    public final static int CODE_3003 = 3003;
    public final static int CODE_3004 = 3004;
    public final static int CODE_3005 = 3005;
    public final static int CODE_3006 = 3006;
    public final static int CODE_3007 = 3007;
    public final static int CODE_3008 = 3008;
    public final static int CODE_3009 = 3009;

    /**
     * CODE_4000 to CODE_4017 run without a gap, so the next free value in this block is 4018.
     */
    public final static int CODE_4000 = 4000;
    public final static int CODE_4001 = 4001;
    public final static int CODE_4002 = 4002;
    public final static int CODE_4003 = 4003;

    public final static int CODE_4004 = 4004;

    public final static int CODE_4005 = 4005;

    public final static int CODE_4006 = 4006;
    public final static int CODE_4007 = 4007;
    public final static int CODE_4008 = 4008;
    public final static int CODE_4009 = 4009;
    public final static int CODE_4010 = 4010;
    public final static int CODE_4011 = 4011;
    public final static int CODE_4012 = 4012;
    public final static int CODE_4013 = 4013;
    public final static int CODE_4014 = 4014;
    public final static int CODE_4015 = 4015;
    public final static int CODE_4016 = 4016;
    public final static int CODE_4017 = 4017;

    public final static int STATUS_1 = 1;
    public final static int STATUS_2 = 2;
    public final static int STATUS_3 = 3;
    public final static int STATUS_4 = 4;
    public final static int STATUS_5 = 5;
    public final static int STATUS_6 = 6;
    /**
     * RESULT_ starts at 0, while STATE_ and STATUS_ start at 1. RESULT_1 to RESULT_6 use the same
     * values, 1 to 6, as those groups.
     */
    public final static int RESULT_0 = 0;
    public final static int RESULT_1 = 1;

    public final static int RESULT_2 = 2;
    public final static int RESULT_3 = 3;
    public final static int RESULT_4 = 4;
    public final static int RESULT_5 = 5;
    public final static int RESULT_6 = 6;

}
