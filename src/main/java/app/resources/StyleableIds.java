/*
 * Holds fixed int arrays of attribute identifiers, plus int constants that index into them, and
 * runs no logic of its own. Each constant's name gives an array and a position, and its value is
 * that position, so ToolbarAttrs[TOOLBAR_ATTRS_5] reads 2130969083. Callers read an array and pick
 * entries with the matching constants. There is no other state. The constants stay correct only
 * while each array keeps its contents and order, so inserting, removing or reordering an entry
 * shifts what every later index constant picks.
 */
package app.resources;

/**
 * Contains identifiers for styleables.
 */
public final class StyleableIds {
    /**
     * Eight entries in ascending numeric order, and COLOR_ATTRS_0 through COLOR_ATTRS_7 cover
     * every position. For example, COLOR_ATTRS_3 picks 2130968911 and COLOR_ATTRS_7 picks the last
     * entry, 2130969478. The final modifier fixes only the array reference, so callers must treat
     * the elements as read-only because every reader shares this one array.
     */
    public static final int[] ColorAttrs = {16842964, 16843919, 16844096, 2130968911, 2130968937, 2130969177, 2130969178, 2130969478};
    /**
     * Two entries read through SHAPE_ATTRS_0 and SHAPE_ATTRS_1. SHAPE_ATTRS_1 gives 2130969176,
     * the last element, so a new entry must go after it if both constants are to keep their
     * current meaning.
     */
    public static final int[] ShapeAttrs = {2130969175, 2130969176};
    /**
     * Seven entries, and BUTTON_ATTRS_0 through BUTTON_ATTRS_6 cover all of them. For example,
     * BUTTON_ATTRS_4 picks 2130969224.
     */
    public static final int[] ButtonAttrs = {2130968646, 2130968656, 2130968658, 2130969049, 2130969224, 2130969262, 2130969656};
    /**
     * Twelve entries, and TOOLBAR_ATTRS_0 through TOOLBAR_ATTRS_11 cover all of them, with
     * TOOLBAR_ATTRS_11 picking 2130969234. The same value can sit at different positions in
     * different arrays: 2130968654 is at position 0 here but at position 1 in TextAttrs and
     * TabAttrs. An index constant is therefore meaningful only with the array its name points to.
     */
    public static final int[] ToolbarAttrs = {2130968654, 2130968911, 2130969077, 2130969080, 2130969082, 2130969083, 2130969086, 2130969098, 2130969099, 2130969100, 2130969106, 2130969234};
    /**
     * Thirteen entries. TEXT_ATTRS_0 through TEXT_ATTRS_11 reach all but the last one, so
     * TEXT_ATTRS_11 picks 2130969399 and the final 2130969402 has no constant of its own.
     */
    public static final int[] TextAttrs = {16843840, 2130968654, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968671, 2130968672, 2130968673, 2130969029, 2130969399, 2130969402};
    /**
     * Thirteen entries, read here only through VIEW_ATTRS_3, which picks 2130968714.
     */
    public static final int[] ViewAttrs = {16843071, 16843072, 2130968713, 2130968714, 2130968715, 2130968717, 2130968718, 2130968719, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821};
    /**
     * Forty-one entries in ascending order, so valid indices run from 0 to 40. LAYOUT_ATTRS_40
     * picks the last entry, 2130969565, and LAYOUT_ATTRS_29 picks 2130968760.
     */
    public static final int[] LayoutAttrs = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968727, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968747, 2130968748, 2130968749, 2130968751, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968926, 2130969039, 2130969052, 2130969057, 2130969370, 2130969399, 2130969402, 2130969441, 2130969561, 2130969565};
    /**
     * Seven entries, covered by DRAWER_ATTRS_0 through DRAWER_ATTRS_6. For example, DRAWER_ATTRS_4
     * picks 2130969396.
     */
    public static final int[] DrawerAttrs = {2130968726, 2130968743, 2130968744, 2130968745, 2130969396, 2130969448, 2130969450};
    /**
     * Seventeen entries, covered by SPINNER_ATTRS_0 through SPINNER_ATTRS_16. For example,
     * SPINNER_ATTRS_10 picks 2130969230.
     */
    public static final int[] SpinnerAttrs = {2130968765, 2130968766, 2130968823, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130969230, 2130969377, 2130969379, 2130969479, 2130969586, 2130969587, 2130969598};
    /**
     * Two entries, read through SWITCH_ATTRS_0 and SWITCH_ATTRS_1.
     */
    public static final int[] SwitchAttrs = {2130969119, 2130969120};
    /**
     * Five entries, read through PROGRESS_ATTRS_1 to PROGRESS_ATTRS_4 only. PROGRESS_ATTRS_1 picks
     * 2130968945.
     */
    public static final int[] ProgressAttrs = {2130968911, 2130968945, 2130969039, 2130969441, 2130969446};
    /**
     * Two entries. Its first value, 2130968663, is also the only entry of BadgeAttrs.
     */
    public static final int[] CheckAttrs = {2130968663, 2130968664};
    /**
     * Seventeen entries, so valid indices run from 0 to 16. TAB_ATTRS_15 picks 2130969441 and
     * TAB_ATTRS_16 picks the last entry, 2130969649.
     */
    public static final int[] TabAttrs = {16842766, 2130968654, 2130968655, 2130968674, 2130968911, 2130968926, 2130968952, 2130968953, 2130969039, 2130969050, 2130969228, 2130969352, 2130969370, 2130969399, 2130969402, 2130969441, 2130969649};
    /**
     * A single entry, so BADGE_ATTRS_0 is its only valid index.
     */
    public static final int[] BadgeAttrs = {2130968663};
    /**
     * Two entries, read through SLIDER_ATTRS_0 and SLIDER_ATTRS_1.
     */
    public static final int[] SliderAttrs = {2130969094, 2130969181};
    /**
     * Three entries. CHIP_ATTRS_2 picks the last one, 2130969025.
     */
    public static final int[] ChipAttrs = {16843017, 16843264, 2130969025};
    /**
     * Four consecutive values, 2130968647 through 2130968650, read through POPUP_ATTRS_0 to
     * POPUP_ATTRS_3.
     */
    public static final int[] PopupAttrs = {2130968647, 2130968648, 2130968649, 2130968650};
    /**
     * A single entry, read through LIST_ATTRS_0.
     */
    public static final int[] ListAttrs = {16843296};
    /**
     * Twenty-one entries in ascending order. For example, CARD_ATTRS_19 picks 2130969480 and
     * CARD_ATTRS_20 picks 2130969481.
     */
    public static final int[] CardAttrs = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968654, 2130968655, 2130968832, 2130968911, 2130969051, 2130969053, 2130969054, 2130969055, 2130969058, 2130969059, 2130969370, 2130969399, 2130969402, 2130969480, 2130969481};
    /**
     * Nine entries. For example, SEARCH_ATTRS_4 picks 2130968862 and SEARCH_ATTRS_8 picks the last
     * entry, 2130969680.
     */
    public static final int[] SearchAttrs = {16843277, 2130968859, 2130968860, 2130968861, 2130968862, 2130969359, 2130969678, 2130969679, 2130969680};
    /**
     * Ten entries. Its first four values, 16843191 to 16843194, also sit at positions 1 to 4 of
     * CardAttrs, so MENU_ATTRS_0 and CARD_ATTRS_1 read the same value. MENU_ATTRS_9 picks
     * 2130969100.
     */
    public static final int[] MenuAttrs = {16843191, 16843192, 16843193, 16843194, 2130969078, 2130969087, 2130969088, 2130969095, 2130969096, 2130969100};
    /**
     * Ten entries. SCROLL_ATTRS_8 picks 2130969480 and SCROLL_ATTRS_9 picks 2130969481.
     */
    public static final int[] ScrollAttrs = {16843237, 2130968716, 2130968727, 2130968729, 2130969370, 2130969399, 2130969402, 2130969474, 2130969480, 2130969481};
    /**
     * Holds the same two values as ImageAttrs, but as a separate array object, so a change to one
     * array does not reach the other.
     */
    public static final int[] DividerAttrs = {2130968704, 2130969650};
    /**
     * Read through IMAGE_ATTRS_0 and IMAGE_ATTRS_1, which pick 2130968704 and 2130969650.
     */
    public static final int[] ImageAttrs = {2130968704, 2130969650};
    /**
     * Two entries, read through STATE_ATTRS_0 and STATE_ATTRS_1.
     */
    public static final int[] StateAttrs = {2130969399, 2130969402};
    /**
     * Two entries. HINT_ATTRS_0 picks 16844159.
     */
    public static final int[] HintAttrs = {16844159, 2130969180};
    /**
     * Holds the two HintAttrs values with 16842804 in front of them, so each shared value sits one
     * position later here. HINT_ATTRS_0 and ICON_ATTRS_1 both give 16844159.
     */
    public static final int[] IconAttrs = {16842804, 16844159, 2130969180};
    /**
     * Twenty-one entries in ascending order. For example, ANIM_ATTRS_11 picks 2130969087 and
     * ANIM_ATTRS_20 picks the last entry, 2130969234.
     */
    public static final int[] AnimAttrs = {16842964, 16842973, 16843039, 2130968911, 2130969033, 2130969077, 2130969079, 2130969081, 2130969082, 2130969083, 2130969084, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969097, 2130969100, 2130969234};
    /**
     * A single entry, read through RATING_ATTRS_0.
     */
    public static final int[] RatingAttrs = {2130969073};
    /**
     * A single entry, read through EXPAND_ATTRS_0.
     */
    public static final int[] ExpandAttrs = {2130968670};
    /**
     * Ten entries, covered by GROUP_ATTRS_0 through GROUP_ATTRS_9. GROUP_ATTRS_9 picks 2130968837.
     */
    public static final int[] GroupAttrs = {2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837};
    /**
     * Eighteen entries, read through FRAME_ATTRS_1 to FRAME_ATTRS_17. FRAME_ATTRS_17 picks the
     * last entry, 2130969612.
     */
    public static final int[] FrameAttrs = {16842788, 16843078, 16843486, 16843487, 2130969031, 2130969032, 2130969104, 2130969105, 2130969570, 2130969571, 2130969572, 2130969576, 2130969577, 2130969578, 2130969609, 2130969610, 2130969611, 2130969612};
    /**
     * Eight entries, covered by BORDER_ATTRS_0 through BORDER_ATTRS_7. BORDER_ATTRS_7 picks
     * 2130969222.
     */
    public static final int[] BorderAttrs = {16843039, 2130968608, 2130968629, 2130968651, 2130968654, 2130968655, 2130968911, 2130969222};
    /**
     * Twenty-five entries in rising order, but they are not contiguous: GRID_ATTRS_21 picks
     * 2130969527 and GRID_ATTRS_22 picks 2130969529. An index therefore cannot be found by
     * subtracting the first value from an entry.
     */
    public static final int[] GridAttrs = {2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969529, 2130969530, 2130969531};
    /**
     * Sixteen entries. For example, ELEVATION_ATTRS_12 picks 2130969015 and ELEVATION_ATTRS_14
     * picks 2130969536.
     */
    public static final int[] ElevationAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969015, 2130969023, 2130969536, 2130969564};
    /**
     * A single entry, read through MARGIN_ATTRS_0.
     */
    public static final int[] MarginAttrs = {2130969562};
    /**
     * The longest array, with sixty-two entries in ascending order, so valid indices run from 0 to
     * 61. THEME_OVERLAY_ATTRS_9 picks 2130968686 and THEME_OVERLAY_ATTRS_61 picks the last entry,
     * 2130969492.
     */
    public static final int[] ThemeOverlayAttrs = {16842766, 16842906, 16843088, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130969035, 2130969036, 2130969037, 2130969038, 2130969042, 2130969043, 2130969044, 2130969045, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969321, 2130969322, 2130969323, 2130969348, 2130969349, 2130969350, 2130969399, 2130969402, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969490, 2130969491, 2130969492};
    /**
     * Three entries, read through TOOLTIP_ATTRS_0 to TOOLTIP_ATTRS_2.
     */
    public static final int[] TooltipAttrs = {16842804, 2130968924, 2130968925};
    /**
     * Seven entries, covered by PADDING_ATTRS_0 through PADDING_ATTRS_6. PADDING_ATTRS_6 picks
     * 2130968654.
     */
    public static final int[] PaddingAttrs = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654};
    // Indices into the arrays above, named after the array and the index.
    public static final int TOOLBAR_ATTRS_5 = 5;
    /**
     * These are compile-time constants, so Java copies their values into the classes that use
     * them. A class compiled against a different value keeps that value until it is recompiled.
     * The arrays, by contrast, are read at run time.
     */
    public static final int LAYOUT_ATTRS_29 = 29;
    public static final int TAB_ATTRS_3 = 3;
    public static final int SEARCH_ATTRS_4 = 4;
    public static final int ANIM_ATTRS_11 = 11;
    public static final int THEME_OVERLAY_ATTRS_9 = 9;
    public static final int TOOLTIP_ATTRS_0 = 0;
    public static final int TOOLBAR_ATTRS_6 = 6;
    public static final int LAYOUT_ATTRS_30 = 30;
    public static final int TAB_ATTRS_4 = 4;
    public static final int SEARCH_ATTRS_5 = 5;
    public static final int ANIM_ATTRS_12 = 12;
    /**
     * Grid positions start from 0 here. GRID_ATTRS_0 picks 2130969506, the smallest grid value.
     */
    public static final int GRID_ATTRS_0 = 0;
    public static final int THEME_OVERLAY_ATTRS_10 = 10;
    public static final int TOOLTIP_ATTRS_1 = 1;
    public static final int TOOLBAR_ATTRS_7 = 7;
    public static final int LAYOUT_ATTRS_31 = 31;
    public static final int TAB_ATTRS_5 = 5;
    public static final int SEARCH_ATTRS_6 = 6;
    public static final int ANIM_ATTRS_13 = 13;
    public static final int GRID_ATTRS_1 = 1;
    public static final int THEME_OVERLAY_ATTRS_11 = 11;
    public static final int TOOLTIP_ATTRS_2 = 2;
    public static final int TOOLBAR_ATTRS_8 = 8;
    public static final int LAYOUT_ATTRS_32 = 32;
    public static final int TAB_ATTRS_6 = 6;
    public static final int SEARCH_ATTRS_7 = 7;
    public static final int ANIM_ATTRS_14 = 14;
    public static final int GRID_ATTRS_2 = 2;
    public static final int THEME_OVERLAY_ATTRS_12 = 12;
    public static final int TOOLBAR_ATTRS_9 = 9;
    public static final int LAYOUT_ATTRS_33 = 33;
    public static final int TAB_ATTRS_7 = 7;
    public static final int SEARCH_ATTRS_8 = 8;
    public static final int ANIM_ATTRS_15 = 15;
    public static final int GRID_ATTRS_3 = 3;
    public static final int THEME_OVERLAY_ATTRS_13 = 13;
    /**
     * PADDING_ATTRS_0 picks 16842804. That same value is also at position 0 of IconAttrs and
     * TooltipAttrs.
     */
    public static final int PADDING_ATTRS_0 = 0;
    public static final int TOOLBAR_ATTRS_10 = 10;
    public static final int LAYOUT_ATTRS_34 = 34;
    public static final int TAB_ATTRS_8 = 8;
    public static final int ANIM_ATTRS_16 = 16;
    public static final int GRID_ATTRS_4 = 4;
    public static final int THEME_OVERLAY_ATTRS_14 = 14;
    public static final int PADDING_ATTRS_1 = 1;
    public static final int TOOLBAR_ATTRS_11 = 11;
    public static final int LAYOUT_ATTRS_35 = 35;
    public static final int TAB_ATTRS_9 = 9;
    public static final int MENU_ATTRS_0 = 0;
    public static final int ANIM_ATTRS_17 = 17;
    public static final int GRID_ATTRS_5 = 5;
    public static final int THEME_OVERLAY_ATTRS_15 = 15;
    public static final int PADDING_ATTRS_2 = 2;
    public static final int LAYOUT_ATTRS_36 = 36;
    public static final int TAB_ATTRS_10 = 10;
    public static final int MENU_ATTRS_1 = 1;
    public static final int ANIM_ATTRS_18 = 18;
    public static final int GRID_ATTRS_6 = 6;
    public static final int THEME_OVERLAY_ATTRS_16 = 16;
    public static final int PADDING_ATTRS_3 = 3;
    public static final int TEXT_ATTRS_0 = 0;
    /**
     * LAYOUT_ATTRS_38 picks 2130969441, a value that also appears in TabAttrs at position 15 and
     * in ProgressAttrs at position 3.
     */
    public static final int LAYOUT_ATTRS_38 = 38;
    public static final int TAB_ATTRS_11 = 11;
    public static final int MENU_ATTRS_2 = 2;
    public static final int ANIM_ATTRS_19 = 19;
    public static final int GRID_ATTRS_7 = 7;
    public static final int THEME_OVERLAY_ATTRS_17 = 17;
    public static final int PADDING_ATTRS_4 = 4;
    public static final int TEXT_ATTRS_1 = 1;
    public static final int LAYOUT_ATTRS_39 = 39;
    public static final int TAB_ATTRS_12 = 12;
    public static final int MENU_ATTRS_3 = 3;
    public static final int ANIM_ATTRS_20 = 20;
    public static final int GRID_ATTRS_8 = 8;
    public static final int THEME_OVERLAY_ATTRS_18 = 18;
    public static final int PADDING_ATTRS_5 = 5;
    public static final int TEXT_ATTRS_2 = 2;
    public static final int LAYOUT_ATTRS_40 = 40;
    public static final int TAB_ATTRS_15 = 15;
    public static final int MENU_ATTRS_4 = 4;
    public static final int GRID_ATTRS_9 = 9;
    public static final int THEME_OVERLAY_ATTRS_19 = 19;
    public static final int PADDING_ATTRS_6 = 6;
    public static final int TEXT_ATTRS_3 = 3;
    public static final int TAB_ATTRS_16 = 16;
    public static final int MENU_ATTRS_5 = 5;
    public static final int RATING_ATTRS_0 = 0;
    public static final int GRID_ATTRS_10 = 10;
    public static final int THEME_OVERLAY_ATTRS_20 = 20;
    public static final int TEXT_ATTRS_4 = 4;
    public static final int DRAWER_ATTRS_0 = 0;
    public static final int MENU_ATTRS_6 = 6;
    public static final int GRID_ATTRS_11 = 11;
    public static final int THEME_OVERLAY_ATTRS_21 = 21;
    public static final int TEXT_ATTRS_5 = 5;
    public static final int DRAWER_ATTRS_1 = 1;
    public static final int BADGE_ATTRS_0 = 0;
    public static final int MENU_ATTRS_7 = 7;
    public static final int EXPAND_ATTRS_0 = 0;
    public static final int GRID_ATTRS_12 = 12;
    public static final int THEME_OVERLAY_ATTRS_22 = 22;
    public static final int TEXT_ATTRS_6 = 6;
    public static final int DRAWER_ATTRS_2 = 2;
    public static final int MENU_ATTRS_8 = 8;
    public static final int GRID_ATTRS_13 = 13;
    public static final int THEME_OVERLAY_ATTRS_23 = 23;
    public static final int TEXT_ATTRS_7 = 7;
    public static final int DRAWER_ATTRS_3 = 3;
    public static final int SLIDER_ATTRS_0 = 0;
    public static final int MENU_ATTRS_9 = 9;
    public static final int GROUP_ATTRS_0 = 0;
    public static final int GRID_ATTRS_14 = 14;
    public static final int THEME_OVERLAY_ATTRS_24 = 24;
    public static final int TEXT_ATTRS_8 = 8;
    public static final int DRAWER_ATTRS_4 = 4;
    public static final int SLIDER_ATTRS_1 = 1;
    public static final int GROUP_ATTRS_1 = 1;
    public static final int GRID_ATTRS_15 = 15;
    public static final int THEME_OVERLAY_ATTRS_25 = 25;
    public static final int TEXT_ATTRS_9 = 9;
    public static final int DRAWER_ATTRS_5 = 5;
    public static final int SCROLL_ATTRS_0 = 0;
    public static final int GROUP_ATTRS_2 = 2;
    public static final int GRID_ATTRS_16 = 16;
    public static final int THEME_OVERLAY_ATTRS_26 = 26;
    public static final int TEXT_ATTRS_10 = 10;
    public static final int DRAWER_ATTRS_6 = 6;
    public static final int CHIP_ATTRS_0 = 0;
    public static final int SCROLL_ATTRS_1 = 1;
    public static final int GROUP_ATTRS_3 = 3;
    public static final int GRID_ATTRS_17 = 17;
    public static final int THEME_OVERLAY_ATTRS_27 = 27;
    public static final int TEXT_ATTRS_11 = 11;
    public static final int CHIP_ATTRS_1 = 1;
    public static final int SCROLL_ATTRS_2 = 2;
    public static final int GROUP_ATTRS_4 = 4;
    public static final int GRID_ATTRS_18 = 18;
    public static final int THEME_OVERLAY_ATTRS_28 = 28;
    public static final int SPINNER_ATTRS_0 = 0;
    public static final int CHIP_ATTRS_2 = 2;
    public static final int SCROLL_ATTRS_3 = 3;
    public static final int GROUP_ATTRS_5 = 5;
    public static final int GRID_ATTRS_19 = 19;
    public static final int THEME_OVERLAY_ATTRS_29 = 29;
    public static final int VIEW_ATTRS_3 = 3;
    public static final int SPINNER_ATTRS_1 = 1;
    public static final int SCROLL_ATTRS_4 = 4;
    public static final int GROUP_ATTRS_6 = 6;
    public static final int GRID_ATTRS_20 = 20;
    public static final int THEME_OVERLAY_ATTRS_30 = 30;
    public static final int SPINNER_ATTRS_2 = 2;
    public static final int POPUP_ATTRS_0 = 0;
    public static final int SCROLL_ATTRS_8 = 8;
    public static final int GROUP_ATTRS_7 = 7;
    public static final int GRID_ATTRS_21 = 21;
    public static final int THEME_OVERLAY_ATTRS_31 = 31;
    public static final int LAYOUT_ATTRS_0 = 0;
    public static final int SPINNER_ATTRS_3 = 3;
    public static final int POPUP_ATTRS_1 = 1;
    public static final int SCROLL_ATTRS_9 = 9;
    public static final int GROUP_ATTRS_8 = 8;
    public static final int GRID_ATTRS_22 = 22;
    public static final int THEME_OVERLAY_ATTRS_32 = 32;
    public static final int LAYOUT_ATTRS_1 = 1;
    public static final int SPINNER_ATTRS_4 = 4;
    public static final int POPUP_ATTRS_2 = 2;
    public static final int GROUP_ATTRS_9 = 9;
    public static final int GRID_ATTRS_23 = 23;
    public static final int THEME_OVERLAY_ATTRS_33 = 33;
    public static final int LAYOUT_ATTRS_2 = 2;
    public static final int SPINNER_ATTRS_5 = 5;
    public static final int POPUP_ATTRS_3 = 3;
    public static final int DIVIDER_ATTRS_0 = 0;
    public static final int GRID_ATTRS_24 = 24;
    public static final int THEME_OVERLAY_ATTRS_34 = 34;
    public static final int LAYOUT_ATTRS_3 = 3;
    public static final int SPINNER_ATTRS_6 = 6;
    public static final int DIVIDER_ATTRS_1 = 1;
    public static final int FRAME_ATTRS_1 = 1;
    public static final int THEME_OVERLAY_ATTRS_35 = 35;
    public static final int COLOR_ATTRS_0 = 0;
    public static final int LAYOUT_ATTRS_4 = 4;
    public static final int SPINNER_ATTRS_7 = 7;
    public static final int LIST_ATTRS_0 = 0;
    public static final int FRAME_ATTRS_2 = 2;
    public static final int ELEVATION_ATTRS_0 = 0;
    public static final int THEME_OVERLAY_ATTRS_36 = 36;
    public static final int COLOR_ATTRS_1 = 1;
    public static final int LAYOUT_ATTRS_5 = 5;
    public static final int SPINNER_ATTRS_8 = 8;
    public static final int IMAGE_ATTRS_0 = 0;
    public static final int FRAME_ATTRS_3 = 3;
    public static final int ELEVATION_ATTRS_1 = 1;
    public static final int THEME_OVERLAY_ATTRS_37 = 37;
    public static final int COLOR_ATTRS_2 = 2;
    public static final int LAYOUT_ATTRS_6 = 6;
    public static final int SPINNER_ATTRS_9 = 9;
    public static final int CARD_ATTRS_0 = 0;
    public static final int IMAGE_ATTRS_1 = 1;
    public static final int FRAME_ATTRS_4 = 4;
    public static final int ELEVATION_ATTRS_2 = 2;
    public static final int THEME_OVERLAY_ATTRS_38 = 38;
    public static final int COLOR_ATTRS_3 = 3;
    public static final int LAYOUT_ATTRS_7 = 7;
    public static final int SPINNER_ATTRS_10 = 10;
    public static final int CARD_ATTRS_1 = 1;
    public static final int FRAME_ATTRS_5 = 5;
    public static final int ELEVATION_ATTRS_3 = 3;
    public static final int THEME_OVERLAY_ATTRS_39 = 39;
    public static final int COLOR_ATTRS_4 = 4;
    public static final int LAYOUT_ATTRS_8 = 8;
    public static final int SPINNER_ATTRS_11 = 11;
    public static final int CARD_ATTRS_2 = 2;
    public static final int STATE_ATTRS_0 = 0;
    public static final int FRAME_ATTRS_6 = 6;
    public static final int ELEVATION_ATTRS_4 = 4;
    public static final int THEME_OVERLAY_ATTRS_40 = 40;
    public static final int COLOR_ATTRS_5 = 5;
    public static final int LAYOUT_ATTRS_9 = 9;
    public static final int SPINNER_ATTRS_12 = 12;
    public static final int CARD_ATTRS_3 = 3;
    public static final int STATE_ATTRS_1 = 1;
    public static final int FRAME_ATTRS_7 = 7;
    public static final int ELEVATION_ATTRS_5 = 5;
    public static final int THEME_OVERLAY_ATTRS_41 = 41;
    public static final int COLOR_ATTRS_6 = 6;
    public static final int LAYOUT_ATTRS_10 = 10;
    public static final int SPINNER_ATTRS_13 = 13;
    public static final int CARD_ATTRS_4 = 4;
    public static final int FRAME_ATTRS_8 = 8;
    public static final int ELEVATION_ATTRS_6 = 6;
    public static final int THEME_OVERLAY_ATTRS_42 = 42;
    public static final int COLOR_ATTRS_7 = 7;
    public static final int LAYOUT_ATTRS_11 = 11;
    public static final int SPINNER_ATTRS_14 = 14;
    public static final int CARD_ATTRS_5 = 5;
    public static final int HINT_ATTRS_0 = 0;
    public static final int FRAME_ATTRS_9 = 9;
    public static final int ELEVATION_ATTRS_7 = 7;
    public static final int THEME_OVERLAY_ATTRS_43 = 43;
    public static final int LAYOUT_ATTRS_12 = 12;
    public static final int SPINNER_ATTRS_15 = 15;
    public static final int CARD_ATTRS_6 = 6;
    public static final int HINT_ATTRS_1 = 1;
    public static final int FRAME_ATTRS_10 = 10;
    public static final int ELEVATION_ATTRS_8 = 8;
    public static final int THEME_OVERLAY_ATTRS_44 = 44;
    public static final int SHAPE_ATTRS_0 = 0;
    public static final int LAYOUT_ATTRS_13 = 13;
    public static final int SPINNER_ATTRS_16 = 16;
    public static final int CARD_ATTRS_7 = 7;
    public static final int FRAME_ATTRS_11 = 11;
    public static final int ELEVATION_ATTRS_9 = 9;
    public static final int THEME_OVERLAY_ATTRS_45 = 45;
    public static final int SHAPE_ATTRS_1 = 1;
    public static final int LAYOUT_ATTRS_14 = 14;
    public static final int CARD_ATTRS_8 = 8;
    public static final int ICON_ATTRS_0 = 0;
    public static final int FRAME_ATTRS_12 = 12;
    public static final int ELEVATION_ATTRS_10 = 10;
    public static final int THEME_OVERLAY_ATTRS_46 = 46;
    public static final int LAYOUT_ATTRS_15 = 15;
    public static final int SWITCH_ATTRS_0 = 0;
    public static final int CARD_ATTRS_9 = 9;
    public static final int ICON_ATTRS_1 = 1;
    public static final int FRAME_ATTRS_13 = 13;
    public static final int ELEVATION_ATTRS_12 = 12;
    public static final int THEME_OVERLAY_ATTRS_47 = 47;
    public static final int BUTTON_ATTRS_0 = 0;
    public static final int LAYOUT_ATTRS_16 = 16;
    public static final int SWITCH_ATTRS_1 = 1;
    public static final int CARD_ATTRS_10 = 10;
    public static final int ICON_ATTRS_2 = 2;
    public static final int FRAME_ATTRS_14 = 14;
    public static final int ELEVATION_ATTRS_14 = 14;
    public static final int THEME_OVERLAY_ATTRS_48 = 48;
    public static final int BUTTON_ATTRS_1 = 1;
    public static final int LAYOUT_ATTRS_17 = 17;
    public static final int CARD_ATTRS_11 = 11;
    public static final int FRAME_ATTRS_15 = 15;
    public static final int THEME_OVERLAY_ATTRS_49 = 49;
    public static final int BUTTON_ATTRS_2 = 2;
    public static final int LAYOUT_ATTRS_18 = 18;
    public static final int PROGRESS_ATTRS_1 = 1;
    public static final int CARD_ATTRS_12 = 12;
    public static final int ANIM_ATTRS_0 = 0;
    public static final int FRAME_ATTRS_16 = 16;
    public static final int MARGIN_ATTRS_0 = 0;
    public static final int THEME_OVERLAY_ATTRS_50 = 50;
    public static final int BUTTON_ATTRS_3 = 3;
    public static final int LAYOUT_ATTRS_19 = 19;
    public static final int PROGRESS_ATTRS_2 = 2;
    public static final int CARD_ATTRS_13 = 13;
    public static final int ANIM_ATTRS_1 = 1;
    public static final int FRAME_ATTRS_17 = 17;
    public static final int THEME_OVERLAY_ATTRS_51 = 51;
    public static final int BUTTON_ATTRS_4 = 4;
    public static final int LAYOUT_ATTRS_20 = 20;
    public static final int PROGRESS_ATTRS_3 = 3;
    public static final int CARD_ATTRS_14 = 14;
    public static final int ANIM_ATTRS_2 = 2;
    /**
     * THEME_OVERLAY_ATTRS_0 picks 16842766, which is also the first entry of TabAttrs.
     */
    public static final int THEME_OVERLAY_ATTRS_0 = 0;
    public static final int THEME_OVERLAY_ATTRS_54 = 54;
    public static final int BUTTON_ATTRS_5 = 5;
    public static final int LAYOUT_ATTRS_21 = 21;
    public static final int PROGRESS_ATTRS_4 = 4;
    public static final int CARD_ATTRS_15 = 15;
    public static final int ANIM_ATTRS_3 = 3;
    public static final int BORDER_ATTRS_0 = 0;
    public static final int THEME_OVERLAY_ATTRS_1 = 1;
    public static final int THEME_OVERLAY_ATTRS_55 = 55;
    public static final int BUTTON_ATTRS_6 = 6;
    public static final int LAYOUT_ATTRS_22 = 22;
    public static final int CARD_ATTRS_16 = 16;
    public static final int ANIM_ATTRS_4 = 4;
    public static final int BORDER_ATTRS_1 = 1;
    public static final int THEME_OVERLAY_ATTRS_2 = 2;
    public static final int THEME_OVERLAY_ATTRS_56 = 56;
    public static final int LAYOUT_ATTRS_23 = 23;
    public static final int CHECK_ATTRS_0 = 0;
    public static final int CARD_ATTRS_19 = 19;
    public static final int ANIM_ATTRS_5 = 5;
    public static final int BORDER_ATTRS_2 = 2;
    public static final int THEME_OVERLAY_ATTRS_3 = 3;
    public static final int THEME_OVERLAY_ATTRS_57 = 57;
    public static final int TOOLBAR_ATTRS_0 = 0;
    public static final int LAYOUT_ATTRS_24 = 24;
    public static final int CHECK_ATTRS_1 = 1;
    public static final int CARD_ATTRS_20 = 20;
    public static final int ANIM_ATTRS_6 = 6;
    public static final int BORDER_ATTRS_3 = 3;
    public static final int THEME_OVERLAY_ATTRS_4 = 4;
    public static final int THEME_OVERLAY_ATTRS_58 = 58;
    public static final int TOOLBAR_ATTRS_1 = 1;
    public static final int LAYOUT_ATTRS_25 = 25;
    public static final int ANIM_ATTRS_7 = 7;
    public static final int BORDER_ATTRS_4 = 4;
    public static final int THEME_OVERLAY_ATTRS_5 = 5;
    public static final int THEME_OVERLAY_ATTRS_59 = 59;
    public static final int TOOLBAR_ATTRS_2 = 2;
    public static final int LAYOUT_ATTRS_26 = 26;
    public static final int TAB_ATTRS_0 = 0;
    public static final int SEARCH_ATTRS_1 = 1;
    public static final int ANIM_ATTRS_8 = 8;
    public static final int BORDER_ATTRS_5 = 5;
    public static final int THEME_OVERLAY_ATTRS_6 = 6;
    public static final int THEME_OVERLAY_ATTRS_60 = 60;
    public static final int TOOLBAR_ATTRS_3 = 3;
    public static final int LAYOUT_ATTRS_27 = 27;
    public static final int TAB_ATTRS_1 = 1;
    public static final int SEARCH_ATTRS_2 = 2;
    public static final int ANIM_ATTRS_9 = 9;
    public static final int BORDER_ATTRS_6 = 6;
    public static final int THEME_OVERLAY_ATTRS_7 = 7;
    public static final int THEME_OVERLAY_ATTRS_61 = 61;
    public static final int TOOLBAR_ATTRS_4 = 4;
    public static final int LAYOUT_ATTRS_28 = 28;
    public static final int TAB_ATTRS_2 = 2;
    public static final int SEARCH_ATTRS_3 = 3;
    public static final int ANIM_ATTRS_10 = 10;
    public static final int BORDER_ATTRS_7 = 7;
    /**
     * THEME_OVERLAY_ATTRS_8 picks 2130968685. Every index constant in this class falls inside the
     * length of the array its name points to.
     */
    public static final int THEME_OVERLAY_ATTRS_8 = 8;
}
