/*
 * Holds compiled Android resource ID literals grouped by resource type into nested classes, plus
 * styleable attribute arrays and the index constants that point into them. Each ID constant's name
 * spells its value in hex, e.g. ID_7F01002C = 2130772012 = 0x7F01002C, and within each ID holder
 * class the third and fourth hex digits never change, so a class shares one type byte. Every class
 * here has a private constructor and only static constants, so none is instantiated.
 */
package app.resource;

/**
 * 资源 ID 常量类，常量以资源 ID 的十六进制值命名
 */
final public class ResourceIds {
  /**
   * Blocks instantiation; the outer class is only a namespace for the nested holders.
   */
  private ResourceIds() {
  }

  /**
   * Seven consecutive IDs, 0x7F01002C to 0x7F010032, so each literal is the previous one plus one:
   * 2130772012, 2130772013 and on up to 2130772018.
   */
  final public static class AttrIds {
    public static final int ID_7F01002C = 2130772012;
    public static final int ID_7F01002D = 2130772013;
    public static final int ID_7F01002E = 2130772014;
    public static final int ID_7F01002F = 2130772015;
    public static final int ID_7F010030 = 2130772016;
    public static final int ID_7F010031 = 2130772017;
    public static final int ID_7F010032 = 2130772018;



    private AttrIds() {
    }
  }

  /**
   * IDs under 0x7F03; each of these twelve values reappears as a raw literal inside a StyleableIds
   * array rather than as a reference to these constants, so changing a value here does not update
   * those arrays.
   */
  final public static class ThemeAttrIds {
    public final static int ID_7F03002A =  2130903082;
    /**
     * 2130903420 (0x7F03017C) is entry 5 of ATTRS_01010532_10, the first entry in that array
     * outside the 0x0101 range.
     */
    public final static int ID_7F03017C = 2130903420;
    /**
     * ID_7F03017E through ID_7F030183 are the first six entries of ATTRS_7F03017E_7; that array's
     * seventh entry, 2130903428 (0x7F030184), has no constant in this class.
     */
    public final static int ID_7F03017E = 2130903422;
    public final static int ID_7F03017F = 2130903423;
    public final static int ID_7F030180 = 2130903424;
    public final static int ID_7F030181 = 2130903425;
    public final static int ID_7F030182 = 2130903426;
    public final static int ID_7F030183 = 2130903427;
    /**
     * These three, 0x7F030185 to 0x7F030187, sit at indices 6 to 8 of ATTRS_01010532_10.
     */
    public final static int ID_7F030185 = 2130903429;
    public final static int ID_7F030186 = 2130903430;
    public final static int ID_7F030187 = 2130903431;
    public final static int ID_7F03041C = 2130904092;


    private ThemeAttrIds() {
    }
  }

  /**
   * Four IDs under 0x7F05; for example 2131034534 is 0x7F050000 (2131034112) plus 0x1A6 (422),
   * which is how each literal matches its name.
   */
  final public static class ColorIds {
    public static final int ID_7F0501A6 = 2131034534;
    public static final int ID_7F0501A7 = 2131034535;
    public static final int ID_7F0501CA = 2131034570;
    public static final int ID_7F0501D3 = 2131034579;
    private ColorIds() {
    }
  }

  /**
   * Two runs under 0x7F06, split by the blank line: first seven consecutive values 0x5B to 0x61,
   * that is 2131099739 to 2131099745.
   */
  final public static class IntegerIds {
    public static final int ID_7F06005B = 2131099739;
    public static final int ID_7F06005C = 2131099740;
    public static final int ID_7F06005D = 2131099741;
    public static final int ID_7F06005E = 2131099742;
    public static final int ID_7F06005F = 2131099743;
    public static final int ID_7F060060 = 2131099744;
    public static final int ID_7F060061 = 2131099745;

    /**
     * The second run begins at 2131100029 (0x7F06017D) and ends at 2131100043 (0x7F06018B),
     * fifteen consecutive values in all.
     */
    public static final int ID_7F06017D = 2131100029;
    public static final int ID_7F06017E = 2131100030;
    public static final int ID_7F06017F = 2131100031;
    public static final int ID_7F060180 = 2131100032;
    public static final int ID_7F060181 = 2131100033;
    public static final int ID_7F060182 = 2131100034;
    public static final int ID_7F060183 = 2131100035;
    public static final int ID_7F060184 = 2131100036;
    public static final int ID_7F060185 = 2131100037;
    public static final int ID_7F060186 = 2131100038;
    public static final int ID_7F060187 = 2131100039;
    public static final int ID_7F060188 = 2131100040;
    public static final int ID_7F060189 = 2131100041;
    public static final int ID_7F06018A = 2131100042;
    public static final int ID_7F06018B = 2131100043;
    private IntegerIds() {
    }
  }

  /**
   * Twelve consecutive values, 0x7F07021A (2131165722) through 0x7F070225 (2131165733).
   */
  final public static class DimenIds {
    public static final int ID_7F07021A = 2131165722;
    public static final int ID_7F07021B = 2131165723;
    public static final int ID_7F07021C = 2131165724;
    public static final int ID_7F07021D = 2131165725;
    public static final int ID_7F07021E = 2131165726;
    public static final int ID_7F07021F = 2131165727;
    public static final int ID_7F070220 = 2131165728;
    public static final int ID_7F070221 = 2131165729;
    public static final int ID_7F070222 = 2131165730;
    public static final int ID_7F070223 = 2131165731;
    public static final int ID_7F070224 = 2131165732;
    public static final int ID_7F070225 = 2131165733;
    private DimenIds() {

    }
  }

  /**
   * The first 33 constants, 0x7F080016 to 0x7F080036, form one unbroken run whose literals rise by
   * one from 2131230742.
   */
  final public static class DrawableIds {
    public static final int ID_7F080016 = 2131230742;
    public static final int ID_7F080017 = 2131230743;
    public static final int ID_7F080018 = 2131230744;
    public static final int ID_7F080019 = 2131230745;
    public static final int ID_7F08001A = 2131230746;
    public static final int ID_7F08001B = 2131230747;
    public static final int ID_7F08001C = 2131230748;
    public static final int ID_7F08001D = 2131230749;
    public static final int ID_7F08001E = 2131230750;
    public static final int ID_7F08001F = 2131230751;
    public static final int ID_7F080020 = 2131230752;
    public static final int ID_7F080021 = 2131230753;
    public static final int ID_7F080022 = 2131230754;
    public static final int ID_7F080023 = 2131230755;
    public static final int ID_7F080024 = 2131230756;
    public static final int ID_7F080025 = 2131230757;
    public static final int ID_7F080026 = 2131230758;
    public static final int ID_7F080027 = 2131230759;
    public static final int ID_7F080028 = 2131230760;
    public static final int ID_7F080029 = 2131230761;
    public static final int ID_7F08002A = 2131230762;
    public static final int ID_7F08002B = 2131230763;
    public static final int ID_7F08002C = 2131230764;
    public static final int ID_7F08002D = 2131230765;
    public static final int ID_7F08002E = 2131230766;
    public static final int ID_7F08002F = 2131230767;
    public static final int ID_7F080030 = 2131230768;
    public static final int ID_7F080031 = 2131230769;
    public static final int ID_7F080032 = 2131230770;
    public static final int ID_7F080033 = 2131230771;
    public static final int ID_7F080034 = 2131230772;
    public static final int ID_7F080035 = 2131230773;
    public static final int ID_7F080036 = 2131230774;
    /**
     * From here the IDs are sparse, e.g. 0x7F080036 jumps to 0x7F08003F, a gap of nine, so
     * neighbouring constants cannot be assumed to differ by one.
     */
    public static final int ID_7F08003F = 2131230783;
    public static final int ID_7F080041 = 2131230785;
    public static final int ID_7F080042 = 2131230786;
    public static final int ID_7F080048 = 2131230792;
    public static final int ID_7F080049 = 2131230793;
    public static final int ID_7F08005F = 2131230815;
    public static final int ID_7F08006E = 2131230830;
    public static final int ID_7F08009C = 2131230876;
    public static final int ID_7F0800C4 = 2131230916;
    public static final int ID_7F080111 = 2131230993;
    public static final int ID_7F080112 = 2131230994;
    public static final int ID_7F080137 = 2131231031;
    public static final int ID_7F080138 = 2131231032;
    public static final int ID_7F080158 = 2131231064;
    public static final int ID_7F08015C = 2131231068;
    public static final int ID_7F0801DA = 2131231194;
    public static final int ID_7F0801DB = 2131231195;
    public static final int ID_7F080246 = 2131231302;
    public static final int ID_7F080247 = 2131231303;
    public static final int ID_7F080248 = 2131231304;
    public static final int ID_7F080249 = 2131231305;
    public static final int ID_7F0802A1 = 2131231393;
    public static final int ID_7F0802A2 = 2131231394;
    public static final int ID_7F0802FA = 2131231482;
    public static final int ID_7F0802FB = 2131231483;
    public static final int ID_7F0802FC = 2131231484;
    public static final int ID_7F0802FD = 2131231485;
    public static final int ID_7F080301 = 2131231489;
    public static final int ID_7F080303 = 2131231491;
    public static final int ID_7F080304 = 2131231492;
    public static final int ID_7F080305 = 2131231493;
    public static final int ID_7F08030B = 2131231499;
    public static final int ID_7F08030C = 2131231500;
    public static final int ID_7F080321 = 2131231521;
    public static final int ID_7F080323 = 2131231523;
    /**
     * Largest drawable ID: 0x42F is 1071, and 0x7F080000 (2131230720) plus 1071 gives 2131231791.
     */
    public static final int ID_7F08042F = 2131231791;
    private DrawableIds() {

    }
  }

  /**
   * A single ID under 0x7F09, 2131296276 = 0x7F090014.
   */
  final public static class ViewIds {
    public static final int ID_7F090014 = 2131296276;
    private ViewIds() {
    }
  }

  /**
   * Seven IDs under 0x7F0B, with three adjacent pairs: C4/C5, CB/CC and D0/D1.
   */
  final public static class LayoutIds {
    public static final int ID_7F0B0034 = 2131427380;
    public static final int ID_7F0B00C4 = 2131427524;
    public static final int ID_7F0B00C5 = 2131427525;
    public static final int ID_7F0B00CB = 2131427531;
    public static final int ID_7F0B00CC = 2131427532;
    public static final int ID_7F0B00D0 = 2131427536;
    public static final int ID_7F0B00D1 = 2131427537;
    private LayoutIds() {
    }
  }

  /**
   * One ID under 0x7F0F: 2131689716 = 0x7F0F00F4.
   */
  final public static class RawIds {
    public static final int ID_7F0F00F4 = 2131689716;
    private RawIds() {
    }
  }

  /**
   * Seven IDs under 0x7F10; 185/186 and 27D/27E are the only adjacent pairs.
   */
  final public static class StringIds {
    public static final int ID_7F100185 = 2131755397;
    public static final int ID_7F100186 = 2131755398;
    public static final int ID_7F100188 = 2131755400;
    public static final int ID_7F10018B = 2131755403;
    public static final int ID_7F10018D = 2131755405;
    public static final int ID_7F10027D = 2131755645;
    public static final int ID_7F10027E = 2131755646;
    private StringIds() {
    }
  }

  /**
   * 属性数组以首个属性 ID 的十六进制值和数组长度命名，
   * 下标常量以所属数组名加该下标处属性 ID 的十六进制值命名
   */
  final public static class StyleableIds {
    /**
     * Positions 0, 1 and 2 hold 16843173 (0x010101A5), 16843551 (0x0101031F) and 2130903082
     * (0x7F03002A), which is why the three index constants below are 0, 1 and 2.
     */
    public static final int ATTRS_010101A5_3[] = {
        16843173, 16843551, 2130903082
    };
    public static final int ATTRS_010101A5_3_010101A5 = 0;
    public static final int ATTRS_010101A5_3_0101031F = 1;
    public static final int ATTRS_010101A5_3_7F03002A = 2;
    /**
     * Seven consecutive values from 2130903422 to 2130903428; the index constants run 0 to 6 in
     * the same order, so inserting or reordering an entry would require renumbering every later
     * index.
     */
    public static final int ATTRS_7F03017E_7[] = {
        2130903422, 2130903423, 2130903424, 2130903425,
        2130903426, 2130903427, 2130903428
    };
    public static final int ATTRS_7F03017E_7_7F03017E = 0;
    public static final int ATTRS_7F03017E_7_7F03017F = 1;
    public static final int ATTRS_7F03017E_7_7F030180 = 2;
    public static final int ATTRS_7F03017E_7_7F030181 = 3;
    public static final int ATTRS_7F03017E_7_7F030182 = 4;
    public static final int ATTRS_7F03017E_7_7F030183 = 5;
    public static final int ATTRS_7F03017E_7_7F030184 = 6;
    /**
     * Five 0x0101 IDs followed by five 0x7F03 IDs; the index of each is its position, e.g.
     * ATTRS_01010532_10_7F03041C = 9 for the last value 2130904092.
     */
    public static final int ATTRS_01010532_10[] = {
        16844082, 16844083, 16844095, 16844143,
        16844144, 2130903420, 2130903429, 2130903430,
        2130903431, 2130904092
    };
    public static final int ATTRS_01010532_10_01010532 = 0;
    public static final int ATTRS_01010532_10_01010533 = 1;
    public static final int ATTRS_01010532_10_0101053F = 2;
    public static final int ATTRS_01010532_10_0101056F = 3;
    public static final int ATTRS_01010532_10_01010570 = 4;
    public static final int ATTRS_01010532_10_7F03017C = 5;
    public static final int ATTRS_01010532_10_7F030185 = 6;
    public static final int ATTRS_01010532_10_7F030186 = 7;
    public static final int ATTRS_01010532_10_7F030187 = 8;
    public static final int ATTRS_01010532_10_7F03041C = 9;
    /**
     * Shares its first ID, 16842755 (0x01010003), with ATTRS_01010003_2, so only the length suffix
     * separates the two names; here 16842960 (0x010100D0) sits at index 1, pushing 0x010100D1 to
     * index 2.
     */
    public static final int ATTRS_01010003_3[] = {
        16842755, 16842960, 16842961
    };
    public static final int ATTRS_01010003_3_01010003 = 0;
    public static final int ATTRS_01010003_3_010100D0 = 1;
    public static final int ATTRS_01010003_3_010100D1 = 2;
    /**
     * Without 0x010100D0, 16842961 (0x010100D1) sits at index 1 here, so ATTRS_01010003_2_010100D1
     * = 1 while its three-entry counterpart is 2.
     */
    public static final int ATTRS_01010003_2[] = {
        16842755, 16842961
    };
    public static final int ATTRS_01010003_2_01010003 = 0;
    public static final int ATTRS_01010003_2_010100D1 = 1;
    /**
     * Twelve ascending but non-contiguous IDs: 0x0101019D and 0x0101019E, then a jump to
     * 0x010101A1 at index 2 and to 0x01010510 at index 8.
     */
    public static final int ATTRS_0101019D_12[] = {
        16843165, 16843166, 16843169, 16843170,
        16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051
    };
    public static final int ATTRS_0101019D_12_0101019D = 0;
    public static final int ATTRS_0101019D_12_0101019E = 1;
    public static final int ATTRS_0101019D_12_010101A1 = 2;
    public static final int ATTRS_0101019D_12_010101A2 = 3;
    public static final int ATTRS_0101019D_12_010101A3 = 4;
    public static final int ATTRS_0101019D_12_010101A4 = 5;
    public static final int ATTRS_0101019D_12_01010201 = 6;
    public static final int ATTRS_0101019D_12_0101020B = 7;
    public static final int ATTRS_0101019D_12_01010510 = 8;
    public static final int ATTRS_0101019D_12_01010511 = 9;
    public static final int ATTRS_0101019D_12_01010512 = 10;
    public static final int ATTRS_0101019D_12_01010513 = 11;
    /**
     * Starts with the same 16843173 (0x010101A5) as ATTRS_010101A5_3, but its index 1 holds
     * 16844052 (0x01010514) rather than 0x0101031F, so index 1 names a different ID in each array.
     */
    public static final int ATTRS_010101A5_2[] = {
        16843173, 16844052
    };
    public static final int ATTRS_010101A5_2_010101A5 = 0;
    public static final int ATTRS_010101A5_2_01010514 = 1;
    private StyleableIds() {
    }
  }
}
