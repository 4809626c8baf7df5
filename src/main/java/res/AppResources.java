/*
 * Holds integer resource IDs grouped by kind in nested final classes, plus styleable attribute
 * arrays with index constants that give each attribute's position in its array. Each plain
 * constant equals the number in its own name, so a changed value needs a renamed constant. Nothing
 * is computed here, and every holder blocks instantiation with a private constructor.
 */
package res;

/**
 * 资源 ID 常量
 */
public final class AppResources {

    /**
     * Private, so the holder cannot be instantiated; all members are static.
     */
    private AppResources() {
    }


    /**
     * Layout IDs, usable wherever a layout resource ID is expected, such as LayoutInflater.inflate
     * or Activity.setContentView.
     */
    public static final class Layout {
        /**
         * Each name repeats its value, so adding a layout means adding a constant whose name
         * matches its new number.
         */
        public static final int layoutId2131427533 = 2131427533;
        public static final int layoutId2131427524 = 2131427524;
        public static final int layoutId2131427380 = 2131427380;
        public static final int layoutId2131427525 = 2131427525;
        public static final int layoutId2131427532 = 2131427532;
        public static final int layoutId2131427538 = 2131427538;
        public static final int layoutId2131427537 = 2131427537;

        private Layout() {
        }
    }

    /**
     * Style IDs, passed where a style or theme resource ID is expected. The order of the constants
     * carries no meaning.
     */
    public static final class Style {
        public static final int styleId2131755398 = 2131755398;
        public static final int styleId2131755403 = 2131755403;
        public static final int styleId2131755400 = 2131755400;
        public static final int styleId2131755645 = 2131755645;
        public static final int styleId2131755646 = 2131755646;
        public static final int styleId2131755397 = 2131755397;
        public static final int styleId2131755405 = 2131755405;

        private Style() {
        }
    }

    /**
     * Boolean resource IDs. The constant is the ID, not the boolean; Resources.getBoolean reads
     * the value, which can differ between configurations.
     */
    public static final class Bool {
        public static final int boolId2131034534 = 2131034534;
        public static final int boolId2131034535 = 2131034535;
        public static final int boolId2131034570 = 2131034570;
        public static final int boolId2131034579 = 2131034579;

        private Bool() {
        }
    }


    /**
     * Color resource IDs. A constant is an ID, not an ARGB value, so it must be resolved through
     * Resources before drawing.
     */
    public static final class Color {
        public static final int colorId2131099802 = 2131099802;
        public static final int colorId2131099804 = 2131099804;
        public static final int colorId2131100038 = 2131100038;
        public static final int colorId2131099812 = 2131099812;
        public static final int colorId2131099813 = 2131099813;


        /**
         * Blank lines only group constants and do not affect any value.
         */
        public static final int colorId2131100043 = 2131100043;
        public static final int colorId2131100042 = 2131100042;

        public static final int colorId2131099739 = 2131099739;
        public static final int colorId2131099740 = 2131099740;
        public static final int colorId2131099741 = 2131099741;
        public static final int colorId2131099742 = 2131099742;
        public static final int colorId2131099743 = 2131099743;
        public static final int colorId2131099744 = 2131099744;
        public static final int colorId2131099745 = 2131099745;
        public static final int colorId2131099803 = 2131099803;
        public static final int colorId2131099814 = 2131099814;
        public static final int colorId2131100029 = 2131100029;
        public static final int colorId2131100030 = 2131100030;
        public static final int colorId2131100031 = 2131100031;
        public static final int colorId2131100032 = 2131100032;
        public static final int colorId2131100033 = 2131100033;
        public static final int colorId2131100034 = 2131100034;
        public static final int colorId2131100035 = 2131100035;
        public static final int colorId2131100036 = 2131100036;
        public static final int colorId2131100037 = 2131100037;
        public static final int colorId2131100039 = 2131100039;
        public static final int colorId2131100040 = 2131100040;
        public static final int colorId2131100041 = 2131100041;

        private Color() {
        }


    }


    /**
     * Dimension resource IDs. Resources.getDimension or getDimensionPixelSize turns one into a
     * size for the current density.
     */
    public static final class Dimen {
        public static final int dimenId2131165732 = 2131165732;
        public static final int dimenId2131165733 = 2131165733;
        public static final int dimenId2131165728 = 2131165728;
        public static final int dimenId2131165722 = 2131165722;
        public static final int dimenId2131165729 = 2131165729;
        public static final int dimenId2131165723 = 2131165723;
        public static final int dimenId2131165724 = 2131165724;
        public static final int dimenId2131165725 = 2131165725;
        public static final int dimenId2131165726 = 2131165726;
        public static final int dimenId2131165731 = 2131165731;
        public static final int dimenId2131165727 = 2131165727;
        public static final int dimenId2131165730 = 2131165730;

        private Dimen() {
        }
    }


    /**
     * The name does not shadow java.lang.String, which a nested class called String would do.
     * Resources.getString turns the ID into text.
     */
    public static final class StringRes {
        public static final int stringId2131689716 = 2131689716;

        private StringRes() {
        }
    }

    /**
     * View ID constants for findViewById and similar lookups.
     */
    public static final class Id {


        public static final int idId2131296276 = 2131296276;

        private Id() {
        }
    }

    /**
     * Drawable IDs, resolved through Resources. Each constant is its own resource even where
     * values run consecutively.
     */
    public static final class Drawable {
        public static final int drawableId2131230815 = 2131230815;

        public static final int drawableId2131231064 = 2131231064;
        public static final int drawableId2131231068 = 2131231068;
        public static final int drawableId2131231070 = 2131231070;
        public static final int drawableId2131231032 = 2131231032;
        public static final int drawableId2131231031 = 2131231031;
        public static final int drawableId2131230876 = 2131230876;


        public static final int drawableId2131231521 = 2131231521;
        public static final int drawableId2131231523 = 2131231523;
        public static final int drawableId2131231194 = 2131231194;
        public static final int drawableId2131231195 = 2131231195;

        /**
         * Consecutive numbers here are still independent IDs, each looked up by its own constant.
         */
        public static final int drawableId2131230742 = 2131230742;
        public static final int drawableId2131230743 = 2131230743;
        public static final int drawableId2131230744 = 2131230744;
        public static final int drawableId2131230745 = 2131230745;
        public static final int drawableId2131230746 = 2131230746;
        public static final int drawableId2131230747 = 2131230747;
        public static final int drawableId2131230748 = 2131230748;
        public static final int drawableId2131230830 = 2131230830;
        public static final int drawableId2131230993 = 2131230993;
        public static final int drawableId2131230916 = 2131230916;
        public static final int drawableId2131230749 = 2131230749;
        public static final int drawableId2131230750 = 2131230750;
        public static final int drawableId2131230751 = 2131230751;
        public static final int drawableId2131230752 = 2131230752;
        public static final int drawableId2131230753 = 2131230753;
        public static final int drawableId2131230754 = 2131230754;
        public static final int drawableId2131230755 = 2131230755;
        public static final int drawableId2131230756 = 2131230756;
        public static final int drawableId2131230757 = 2131230757;
        public static final int drawableId2131230758 = 2131230758;
        public static final int drawableId2131230759 = 2131230759;
        public static final int drawableId2131230760 = 2131230760;
        public static final int drawableId2131230761 = 2131230761;
        public static final int drawableId2131230762 = 2131230762;
        public static final int drawableId2131230763 = 2131230763;
        public static final int drawableId2131230764 = 2131230764;
        public static final int drawableId2131230765 = 2131230765;
        public static final int drawableId2131230766 = 2131230766;
        public static final int drawableId2131230767 = 2131230767;
        public static final int drawableId2131230768 = 2131230768;
        public static final int drawableId2131230769 = 2131230769;
        public static final int drawableId2131230770 = 2131230770;
        public static final int drawableId2131230771 = 2131230771;
        public static final int drawableId2131230772 = 2131230772;
        public static final int drawableId2131230773 = 2131230773;
        public static final int drawableId2131230774 = 2131230774;



        public static final int drawableId2131230785 = 2131230785;
        public static final int drawableId2131230786 = 2131230786;
        public static final int drawableId2131230792 = 2131230792;
        public static final int drawableId2131230793 = 2131230793;
        public static final int drawableId2131230783 = 2131230783;
        public static final int drawableId2131231303 = 2131231303;
        public static final int drawableId2131231482 = 2131231482;
        public static final int drawableId2131231483 = 2131231483;
        public static final int drawableId2131231484 = 2131231484;
        public static final int drawableId2131231302 = 2131231302;
        public static final int drawableId2131231493 = 2131231493;
        public static final int drawableId2131231489 = 2131231489;
        public static final int drawableId2131231491 = 2131231491;
        public static final int drawableId2131231485 = 2131231485;
        public static final int drawableId2131231305 = 2131231305;
        public static final int drawableId2131231304 = 2131231304;
        public static final int drawableId2131231500 = 2131231500;
        public static final int drawableId2131231499 = 2131231499;
        public static final int drawableId2131231492 = 2131231492;
        public static final int drawableId2131231393 = 2131231393;
        public static final int drawableId2131231394 = 2131231394;


        private Drawable() {
        }
    }

    /**
     * Custom attribute IDs, several of which reappear in Styleable arrays. For example,
     * attrId2130903082 is the last entry of styleableAttrArrayA, and attrId2130903394 through
     * attrId2130903398 sit at positions 3 to 7 of styleableAttrArrayN.
     */
    public static final class Attr {

        /**
         * Changing one of these values without the matching array entry in Styleable would make
         * the two disagree, so edit both together.
         */
        public static final int attrId2130903082 = 2130903082;
        public static final int attrId2130903422 = 2130903422;
        public static final int attrId2130903819 = 2130903819;
        public static final int attrId2130904092 = 2130904092;
        public static final int attrId2130903425 = 2130903425;
        public static final int attrId2130903424 = 2130903424;
        public static final int attrId2130903906 = 2130903906;
        public static final int attrId2130903426 = 2130903426;
        public static final int attrId2130903395 = 2130903395;
        public static final int attrId2130903899 = 2130903899;
        public static final int attrId2130903427 = 2130903427;
        public static final int attrId2130903430 = 2130903430;
        public static final int attrId2130903397 = 2130903397;
        public static final int attrId2130903431 = 2130903431;
        public static final int attrId2130903420 = 2130903420;
        public static final int attrId2130903423 = 2130903423;
        public static final int attrId2130903429 = 2130903429;
        public static final int attrId2130903394 = 2130903394;

        public static final int attrId2130903396 = 2130903396;
        public static final int attrId2130903528 = 2130903528;
        public static final int attrId2130903398 = 2130903398;
        public static final int attrId2130903824 = 2130903824;

        private Attr() {
        }
    }


    /**
     * 属性数组及各属性在数组中的下标
     */
    public static final class Styleable {

        /**
         * Each array lists attribute IDs in ascending order, in the form obtainStyledAttributes
         * takes. The returned TypedArray is indexed by position in the array, which the matching
         * Index constants give. This array has 12 entries, read with styleableAttrArrayXIndex0 to
         * styleableAttrArrayXIndex11.
         */
        public static final int[] styleableAttrArrayX = new int[]{16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        /**
         * Two smaller IDs and one custom attribute. styleableAttrArrayAIndex2 = 2 selects
         * 2130903082, the value of Attr.attrId2130903082.
         */
        public static final int[] styleableAttrArrayA = new int[]{16843173, 16843551, 2130903082};
        /**
         * Two entries, read with styleableAttrArrayKIndex0 and styleableAttrArrayKIndex1; index 1
         * gives 16844052.
         */
        public static final int[] styleableAttrArrayK = new int[]{16843173, 16844052};
        /**
         * Twelve entries: three smaller IDs first, then nine that match Attr constants. So
         * styleableAttrArrayNIndex3 = 3 reads 2130903394, and styleableAttrArrayNIndex11 = 11
         * reads 2130903906.
         */
        public static final int[] styleableAttrArrayN = new int[]{16842948, 16842987, 16842993, 2130903394,
                2130903395, 2130903396, 2130903397, 2130903398, 2130903528, 2130903824, 2130903899, 2130903906};
        /**
         * Its single entry equals the first entry of styleableAttrArrayN and is read with
         * styleableAttrArrayA0Index0.
         */
        public static final int[] styleableAttrArrayA0 = new int[]{16842948};
        /**
         * Ten entries, and from position 5 on each matches an Attr constant. For example,
         * styleableAttrArrayMIndex5 = 5 reads 2130903420, and styleableAttrArrayMIndex9 = 9 reads
         * 2130904092.
         */
        public static final int[] styleableAttrArrayM = new int[]{16844082, 16844083, 16844095, 16844143,
                16844144, 2130903420, 2130903429, 2130903430, 2130903431, 2130904092};
        /**
         * Seven consecutive custom IDs. styleableAttrArrayEIndex0 = 0 reads 2130903422, and
         * styleableAttrArrayEIndex6 = 6 reads 2130903428.
         */
        public static final int[] styleableAttrArrayE = new int[]{2130903422, 2130903423, 2130903424,
                2130903425, 2130903426, 2130903427, 2130903428};

        /**
         * Index constants equal positions in their array. Inserting an entry anywhere but the end
         * shifts every later position, so the constants after it need renumbering too.
         */
        public static final int styleableAttrArrayAIndex0 = 0;
        public static final int styleableAttrArrayAIndex1 = 1;
        public static final int styleableAttrArrayAIndex2 = 2;

        /**
         * One constant per entry of styleableAttrArrayE, so their count matches its seven entries.
         */
        public static final int styleableAttrArrayEIndex0 = 0;
        public static final int styleableAttrArrayEIndex1 = 1;
        public static final int styleableAttrArrayEIndex2 = 2;
        public static final int styleableAttrArrayEIndex3 = 3;
        public static final int styleableAttrArrayEIndex4 = 4;
        public static final int styleableAttrArrayEIndex5 = 5;
        public static final int styleableAttrArrayEIndex6 = 6;

        /**
         * Ten constants for the ten entries of styleableAttrArrayM: positions 0 to 4 hold the
         * smaller IDs, 5 to 9 the custom ones.
         */
        public static final int styleableAttrArrayMIndex0 = 0;
        public static final int styleableAttrArrayMIndex1 = 1;
        public static final int styleableAttrArrayMIndex2 = 2;
        public static final int styleableAttrArrayMIndex3 = 3;
        public static final int styleableAttrArrayMIndex4 = 4;
        public static final int styleableAttrArrayMIndex5 = 5;
        public static final int styleableAttrArrayMIndex6 = 6;
        public static final int styleableAttrArrayMIndex7 = 7;
        public static final int styleableAttrArrayMIndex8 = 8;
        public static final int styleableAttrArrayMIndex9 = 9;

        /**
         * Cover all twelve positions of styleableAttrArrayX, whose entries are all smaller IDs
         * with no Attr counterpart.
         */
        public static final int styleableAttrArrayXIndex0 = 0;
        public static final int styleableAttrArrayXIndex1 = 1;
        public static final int styleableAttrArrayXIndex2 = 2;
        public static final int styleableAttrArrayXIndex3 = 3;
        public static final int styleableAttrArrayXIndex4 = 4;
        public static final int styleableAttrArrayXIndex5 = 5;
        public static final int styleableAttrArrayXIndex6 = 6;
        public static final int styleableAttrArrayXIndex7 = 7;
        public static final int styleableAttrArrayXIndex8 = 8;
        public static final int styleableAttrArrayXIndex9 = 9;
        public static final int styleableAttrArrayXIndex10 = 10;
        public static final int styleableAttrArrayXIndex11 = 11;

        /**
         * Two constants for the two entries of styleableAttrArrayK.
         */
        public static final int styleableAttrArrayKIndex0 = 0;
        public static final int styleableAttrArrayKIndex1 = 1;

        /**
         * Indexes 0 to 2 read the three smaller IDs; 3 to 11 read the custom attributes listed in
         * Attr.
         */
        public static final int styleableAttrArrayNIndex0 = 0;
        public static final int styleableAttrArrayNIndex1 = 1;
        public static final int styleableAttrArrayNIndex2 = 2;
        public static final int styleableAttrArrayNIndex3 = 3;
        public static final int styleableAttrArrayNIndex4 = 4;
        public static final int styleableAttrArrayNIndex5 = 5;
        public static final int styleableAttrArrayNIndex6 = 6;
        public static final int styleableAttrArrayNIndex7 = 7;
        public static final int styleableAttrArrayNIndex8 = 8;
        public static final int styleableAttrArrayNIndex9 = 9;
        public static final int styleableAttrArrayNIndex10 = 10;
        public static final int styleableAttrArrayNIndex11 = 11;

        /**
         * styleableAttrArrayA0 has one entry, so 0 is its only position.
         */
        public static final int styleableAttrArrayA0Index0 = 0;


        /**
         * Blocks instantiation like the other nested holders.
         */
        private Styleable() {
        }
    }
}
