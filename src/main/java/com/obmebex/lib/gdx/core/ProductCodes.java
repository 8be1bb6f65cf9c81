/*
 * String constants for product codes, grouped by blank lines, plus a list of TV codes and a
 * membership check against it. Each constant's value is the text after CODE_, so raw codes can be
 * compared with them directly. In the shown code, TV_CODES is the only thing that gives a code any
 * behaviour, through isTvCode.
 */
package com.obmebex.lib.gdx.core;

import java.util.Arrays;

public class ProductCodes {
    /**
     * Codes in this group that contain "TV" (XTV, XTVT) are in TV_CODES, while XII, XIK, XIKT and
     * XIE are not.
     */
    public static final String CODE_XII = "XII";
    public static final String CODE_XIK = "XIK";
    public static final String CODE_XIKT = "XIKT";
    public static final String CODE_XIE = "XIE";
    public static final String CODE_XTV = "XTV";
    public static final String CODE_XTVT = "XTVT";

    /**
     * None of the codes in this group or the next one are in TV_CODES, so isTvCode returns false
     * for each of them.
     */
    public static final String CODE_SES = "SES";
    public static final String CODE_SAG = "SAG";
    public static final String CODE_SKH = "SKH";
    public static final String CODE_Q00 = "Q00";
    public static final String CODE_Q01 = "Q01";
    public static final String CODE_Q02 = "Q02";
    public static final String CODE_Q03 = "Q03";
    public static final String CODE_Q04 = "Q04";
    public static final String CODE_Q05 = "Q05";

    public static final String CODE_XHA = "XHA";
    public static final String CODE_YIO = "YIO";
    public static final String CODE_LIE = "LIE";
    public static final String CODE_WAG = "WAG";
    public static final String CODE_YXP = "YXP";
    public static final String CODE_KEE = "KEE";
    public static final String CODE_ZUG = "ZUG";

    /**
     * This group mixes TV_CODES members (OTRTV, DTV, DTVT, STV, QTV, TTV, HTV, BTV, HITV, LETV,
     * SKTV, KOTV, HUTV, OPTV, CMTV) with codes outside it, such as OTR, AMN, APE, DEMO and DEV.
     */
    public static final String CODE_OTRTV = "OTRTV";
    public static final String CODE_DTV = "DTV";
    public static final String CODE_DTVT = "DTVT";
    public static final String CODE_STV = "STV";
    public static final String CODE_OTR = "OTR";
    public static final String CODE_QTV = "QTV";
    public static final String CODE_AMN = "AMN";
    public static final String CODE_TTV = "TTV";
    public static final String CODE_APE = "APE";
    public static final String CODE_HTV = "HTV";
    public static final String CODE_BAU = "BAU";
    public static final String CODE_BTV = "BTV";
    public static final String CODE_BBK = "BBK";
    public static final String CODE_HITV = "HITV";
    public static final String CODE_BBKP = "BBKP";
    public static final String CODE_LETV = "LETV";
    public static final String CODE_DEMO = "DEMO";
    public static final String CODE_SKTV = "SKTV";
    public static final String CODE_DEV = "DEV";
    public static final String CODE_KOTV = "KOTV";
    public static final String CODE_DON = "DON";
    public static final String CODE_HUTV = "HUTV";
    public static final String CODE_DSL = "DSL";
    public static final String CODE_OPTV = "OPTV";
    public static final String CODE_GOE = "GOE";
    public static final String CODE_CMTV = "CMTV";

    /**
     * No code in this group or the last one is in TV_CODES. The last group pairs letter codes with
     * the numbered run D01 to D10.
     */
    public static final String CODE_HTL = "HTL";
    public static final String CODE_JDTB = "JDTB";
    public static final String CODE_HIE = "HIE";
    public static final String CODE_KDTB = "KDTB";
    public static final String CODE_HOR = "HOR";
    public static final String CODE_TMTB = "TMTB";
    public static final String CODE_HUI = "HUI";
    public static final String CODE_HUTB = "HUTB";
    public static final String CODE_HUI2 = "HUI2";

    public static final String CODE_GECAR = "GECAR";
    public static final String CODE_NAX = "NAX";
    public static final String CODE_D01 = "D01";
    public static final String CODE_NAX2 = "NAX2";
    public static final String CODE_D02 = "D02";
    public static final String CODE_NAS = "NAS";
    public static final String CODE_D03 = "D03";
    public static final String CODE_OPO = "OPO";
    public static final String CODE_D04 = "D04";
    public static final String CODE_OPK = "OPK";
    public static final String CODE_D05 = "D05";
    public static final String CODE_QIU = "QIU";
    public static final String CODE_D06 = "D06";
    public static final String CODE_TRN = "TRN";
    public static final String CODE_D07 = "D07";
    public static final String CODE_VIO = "VIO";
    public static final String CODE_D08 = "D08";
    public static final String CODE_VIK = "VIK";
    public static final String CODE_D09 = "D09";
    public static final String CODE_WAA = "WAA";
    public static final String CODE_D10 = "D10";

    /**
     * Holds 17 codes, and every constant whose value contains "TV" appears here. A new TV code
     * counts as TV only once it is added to this array.
     */
    public static final String[] TV_CODES = {
            CODE_XTV,
            CODE_DTV,
            CODE_STV,
            CODE_QTV,
            CODE_TTV,
            CODE_HTV,
            CODE_BTV,
            CODE_XTVT,
            CODE_DTVT,
            CODE_HITV,
            CODE_LETV,
            CODE_OTRTV,
            CODE_SKTV,
            CODE_KOTV,
            CODE_HUTV,
            CODE_OPTV,
            CODE_CMTV
    };

    /**
     * Null returns false. Otherwise the check is an exact, case-sensitive equals scan over
     * TV_CODES, so "XTV" returns true and "xtv" returns false.
     */
    public static final boolean isTvCode(String productCode) {
        return productCode != null && Arrays.asList(TV_CODES).contains(productCode);
    }
}
