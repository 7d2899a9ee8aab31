/*
 * Holds one abstract class of public static final int fields, with no methods and no instance
 * state, so other code only reads the values by field name. Most fields have literal initializers,
 * which makes them compile-time constants that the Java compiler copies into every caller. Seven
 * are blank finals assigned in the static initializer; they are read from this class at run time,
 * and the first such read runs that initializer. Apart from the last field, the values rise with
 * declaration order, which follows the character order of the names, with runs of consecutive
 * numbers and a few jumps between name prefixes.
 */
package unnamed;

/**
 * Being abstract, the class cannot be created with new. Its implicit constructor takes the class's
 * public access, so a subclass could still be declared, but every member is static and is reached
 * through the class name alone.
 */
public abstract class DimenIds {
    /**
     * Opens the lowest ascending run: the seven compat_ fields take 2131165289 through 2131165295
     * in steps of one, in name order. Because the initializer is a constant expression, callers
     * hold the number itself, so changing it here reaches them only once they are recompiled.
     */
    public static final int compat_button_inset_horizontal_material = 2131165289;

    public static final int compat_button_inset_vertical_material = 2131165290;

    public static final int compat_button_padding_horizontal_material = 2131165291;

    public static final int compat_button_padding_vertical_material = 2131165292;

    public static final int compat_control_corner_material = 2131165293;

    /**
     * Height gets 2131165294 and width 2131165295 because max_height sorts before max_width ('h'
     * before 'w'), so the pair stays one apart in name order.
     */
    public static final int compat_notification_large_icon_max_height = 2131165294;

    public static final int compat_notification_large_icon_max_width = 2131165295;

    /**
     * The numbering jumps here from 2131165295 to 2131165352, which leaves 56 values unused
     * between the compat_ run and the fastscroll_ run. The three fastscroll_ fields then take
     * 2131165352 to 2131165354.
     */
    public static final int fastscroll_default_thickness = 2131165352;

    public static final int fastscroll_margin = 2131165353;

    public static final int fastscroll_minimum_range = 2131165354;

    /**
     * This is another jump: 2131165354 to 2131165363 skips eight values. The three
     * item_touch_helper_ fields run 2131165363 to 2131165365, with max_drag_scroll first ('m'
     * before 's') and swipe_escape_max_velocity ahead of swipe_escape_velocity ('m' before 'v').
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165363;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165364;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165365;

    /**
     * This is the widest jump in the ascending part: from 2131165365 to 2131166222, with 856
     * values unused. The 15 notification_ fields that follow take 2131166222 through 2131166236
     * without a gap.
     */
    public static final int notification_action_icon_size = 2131166222;

    public static final int notification_action_text_size = 2131166223;

    public static final int notification_big_circle_margin = 2131166224;

    public static final int notification_content_margin_start = 2131166225;

    /**
     * The large_icon pair again goes height (2131166226) before width (2131166227), the same
     * character order as the compat_ pair above.
     */
    public static final int notification_large_icon_height = 2131166226;

    public static final int notification_large_icon_width = 2131166227;

    public static final int notification_main_column_padding_top = 2131166228;

    public static final int notification_media_narrow_margin = 2131166229;

    public static final int notification_right_icon_size = 2131166230;

    public static final int notification_right_side_padding_top = 2131166231;

    public static final int notification_small_icon_background_padding = 2131166232;

    public static final int notification_small_icon_size_as_large = 2131166233;

    public static final int notification_subtext_size = 2131166234;

    /**
     * notification_top_pad gets 2131166235, one below notification_top_pad_large_text, because a
     * name that is a prefix of a longer name sorts first.
     */
    public static final int notification_top_pad = 2131166235;

    public static final int notification_top_pad_large_text = 2131166236;

    /**
     * The pixel_ names start at 2131166237, directly after notification_top_pad_large_text
     * (2131166236) with no gap. pixel_0_5dp precedes pixel_0dp because '_' sorts before 'd' in
     * character order.
     */
    public static final int pixel_0_5dp = 2131166237;

    /**
     * This field has no initializer here. It is assigned 2131166238 in the static block, the value
     * between pixel_0_5dp (2131166237) and pixel_0sp (2131166239). Since it is not a constant
     * variable, it cannot serve as a switch case label, and reading it first initializes this
     * class.
     */
    public static final int pixel_0dp;

    public static final int pixel_0sp = 2131166239;

    /**
     * The value continues at 2131166240 straight after pixel_0sp. Names are compared character by
     * character, so pixel_100dp ('1') follows pixel_0sp ('0'), and the numbers do not follow the
     * size written in the name.
     */
    public static final int pixel_100dp = 2131166240;

    public static final int pixel_101dp = 2131166241;

    public static final int pixel_102dp = 2131166242;

    public static final int pixel_103dp = 2131166243;

    public static final int pixel_104dp = 2131166244;

    public static final int pixel_105dp = 2131166245;

    public static final int pixel_106dp = 2131166246;

    public static final int pixel_107dp = 2131166247;

    public static final int pixel_108dp = 2131166248;

    public static final int pixel_109dp = 2131166249;

    /**
     * pixel_10dp sits at 2131166250, one above pixel_109dp (2131166249), not next to pixel_9dp.
     * After the shared prefix pixel_10, the character '9' sorts before 'd', so all of pixel_100dp
     * to pixel_109dp come first.
     */
    public static final int pixel_10dp = 2131166250;

    /**
     * pixel_10sp follows pixel_10dp at 2131166251 because 'd' sorts before 's'. The same pattern
     * repeats for prefixes 11 to 19: ten three-digit dp names, then the two-digit dp name, then
     * its sp twin.
     */
    public static final int pixel_10sp = 2131166251;

    public static final int pixel_110dp = 2131166252;

    public static final int pixel_111dp = 2131166253;

    public static final int pixel_112dp = 2131166254;

    public static final int pixel_113dp = 2131166255;

    public static final int pixel_114dp = 2131166256;

    public static final int pixel_115dp = 2131166257;

    public static final int pixel_116dp = 2131166258;

    public static final int pixel_117dp = 2131166259;

    public static final int pixel_118dp = 2131166260;

    public static final int pixel_119dp = 2131166261;

    /**
     * pixel_11dp at 2131166262 is 12 above pixel_10dp (2131166250). Between them sit pixel_10sp
     * and the ten names pixel_110dp to pixel_119dp, so neighbouring two-digit dp names here are 12
     * apart.
     */
    public static final int pixel_11dp = 2131166262;

    public static final int pixel_11sp = 2131166263;

    public static final int pixel_120dp = 2131166264;

    public static final int pixel_121dp = 2131166265;

    public static final int pixel_122dp = 2131166266;

    public static final int pixel_123dp = 2131166267;

    public static final int pixel_124dp = 2131166268;

    public static final int pixel_125dp = 2131166269;

    public static final int pixel_126dp = 2131166270;

    public static final int pixel_127dp = 2131166271;

    public static final int pixel_128dp = 2131166272;

    public static final int pixel_129dp = 2131166273;

    /**
     * The spacing of 12 holds again: pixel_12dp is 2131166262 + 12 = 2131166274, with pixel_11sp
     * and pixel_120dp to pixel_129dp in between.
     */
    public static final int pixel_12dp = 2131166274;

    public static final int pixel_12sp = 2131166275;

    public static final int pixel_130dp = 2131166276;

    public static final int pixel_131dp = 2131166277;

    public static final int pixel_132dp = 2131166278;

    public static final int pixel_133dp = 2131166279;

    public static final int pixel_134dp = 2131166280;

    public static final int pixel_135dp = 2131166281;

    public static final int pixel_136dp = 2131166282;

    public static final int pixel_137dp = 2131166283;

    public static final int pixel_138dp = 2131166284;

    public static final int pixel_139dp = 2131166285;

    public static final int pixel_13dp = 2131166286;

    public static final int pixel_13sp = 2131166287;

    public static final int pixel_140dp = 2131166288;

    public static final int pixel_141dp = 2131166289;

    public static final int pixel_142dp = 2131166290;

    public static final int pixel_143dp = 2131166291;

    public static final int pixel_144dp = 2131166292;

    public static final int pixel_145dp = 2131166293;

    public static final int pixel_146dp = 2131166294;

    public static final int pixel_147dp = 2131166295;

    public static final int pixel_148dp = 2131166296;

    public static final int pixel_149dp = 2131166297;

    public static final int pixel_14dp = 2131166298;

    public static final int pixel_14sp = 2131166299;

    public static final int pixel_150dp = 2131166300;

    public static final int pixel_151dp = 2131166301;

    public static final int pixel_152dp = 2131166302;

    public static final int pixel_153dp = 2131166303;

    public static final int pixel_154dp = 2131166304;

    public static final int pixel_155dp = 2131166305;

    public static final int pixel_156dp = 2131166306;

    public static final int pixel_157dp = 2131166307;

    public static final int pixel_158dp = 2131166308;

    public static final int pixel_159dp = 2131166309;

    public static final int pixel_15dp = 2131166310;

    public static final int pixel_15sp = 2131166311;

    public static final int pixel_160dp = 2131166312;

    public static final int pixel_161dp = 2131166313;

    public static final int pixel_162dp = 2131166314;

    public static final int pixel_163dp = 2131166315;

    public static final int pixel_164dp = 2131166316;

    public static final int pixel_165dp = 2131166317;

    public static final int pixel_166dp = 2131166318;

    public static final int pixel_167dp = 2131166319;

    public static final int pixel_168dp = 2131166320;

    public static final int pixel_169dp = 2131166321;

    public static final int pixel_16dp = 2131166322;

    public static final int pixel_16sp = 2131166323;

    public static final int pixel_170dp = 2131166324;

    public static final int pixel_171dp = 2131166325;

    public static final int pixel_172dp = 2131166326;

    public static final int pixel_173dp = 2131166327;

    public static final int pixel_174dp = 2131166328;

    public static final int pixel_175dp = 2131166329;

    public static final int pixel_176dp = 2131166330;

    public static final int pixel_177dp = 2131166331;

    public static final int pixel_178dp = 2131166332;

    public static final int pixel_179dp = 2131166333;

    public static final int pixel_17dp = 2131166334;

    public static final int pixel_17sp = 2131166335;

    public static final int pixel_180dp = 2131166336;

    public static final int pixel_181dp = 2131166337;

    public static final int pixel_182dp = 2131166338;

    public static final int pixel_183dp = 2131166339;

    public static final int pixel_184dp = 2131166340;

    public static final int pixel_185dp = 2131166341;

    public static final int pixel_186dp = 2131166342;

    public static final int pixel_187dp = 2131166343;

    public static final int pixel_188dp = 2131166344;

    public static final int pixel_189dp = 2131166345;

    public static final int pixel_18dp = 2131166346;

    public static final int pixel_18sp = 2131166347;

    public static final int pixel_190dp = 2131166348;

    public static final int pixel_191dp = 2131166349;

    public static final int pixel_192dp = 2131166350;

    public static final int pixel_193dp = 2131166351;

    public static final int pixel_194dp = 2131166352;

    public static final int pixel_195dp = 2131166353;

    public static final int pixel_196dp = 2131166354;

    public static final int pixel_197dp = 2131166355;

    public static final int pixel_198dp = 2131166356;

    public static final int pixel_199dp = 2131166357;

    public static final int pixel_19dp = 2131166358;

    public static final int pixel_19sp = 2131166359;

    /**
     * pixel_1_2dp lands at 2131166360, after pixel_19sp (2131166359), because '9' sorts before
     * '_'. pixel_1_5dp, pixel_1dp and pixel_1sp then take 2131166361 to 2131166363 in the order
     * '_' before 'd' before 's'.
     */
    public static final int pixel_1_2dp = 2131166360;

    public static final int pixel_1_5dp = 2131166361;

    /**
     * pixel_1dp at 2131166362 is 124 above pixel_0dp (2131166238), since every name starting
     * pixel_1 with a longer tail (100 to 199, 10 to 19 with their sp twins, 1_2 and 1_5) is placed
     * between them.
     */
    public static final int pixel_1dp = 2131166362;

    public static final int pixel_1sp = 2131166363;

    /**
     * The two-hundreds begin at 2131166364, one above pixel_1sp, and follow the same layout as the
     * one-hundreds: three-digit names, then the two-digit dp, then sp.
     */
    public static final int pixel_200dp = 2131166364;

    public static final int pixel_201dp = 2131166365;

    public static final int pixel_202dp = 2131166366;

    public static final int pixel_203dp = 2131166367;

    public static final int pixel_204dp = 2131166368;

    public static final int pixel_205dp = 2131166369;

    public static final int pixel_206dp = 2131166370;

    public static final int pixel_207dp = 2131166371;

    public static final int pixel_208dp = 2131166372;

    public static final int pixel_209dp = 2131166373;

    public static final int pixel_20dp = 2131166374;

    public static final int pixel_20sp = 2131166375;

    public static final int pixel_210dp = 2131166376;

    public static final int pixel_211dp = 2131166377;

    public static final int pixel_212dp = 2131166378;

    public static final int pixel_213dp = 2131166379;

    public static final int pixel_214dp = 2131166380;

    public static final int pixel_215dp = 2131166381;

    public static final int pixel_216dp = 2131166382;

    public static final int pixel_217dp = 2131166383;

    public static final int pixel_218dp = 2131166384;

    public static final int pixel_219dp = 2131166385;

    public static final int pixel_21dp = 2131166386;

    public static final int pixel_21sp = 2131166387;

    public static final int pixel_220dp = 2131166388;

    public static final int pixel_221dp = 2131166389;

    public static final int pixel_222dp = 2131166390;

    public static final int pixel_223dp = 2131166391;

    public static final int pixel_224dp = 2131166392;

    public static final int pixel_225dp = 2131166393;

    public static final int pixel_226dp = 2131166394;

    public static final int pixel_227dp = 2131166395;

    public static final int pixel_228dp = 2131166396;

    public static final int pixel_229dp = 2131166397;

    public static final int pixel_22dp = 2131166398;

    public static final int pixel_22sp = 2131166399;

    public static final int pixel_230dp = 2131166400;

    public static final int pixel_231dp = 2131166401;

    public static final int pixel_232dp = 2131166402;

    public static final int pixel_233dp = 2131166403;

    public static final int pixel_234dp = 2131166404;

    public static final int pixel_235dp = 2131166405;

    public static final int pixel_236dp = 2131166406;

    public static final int pixel_237dp = 2131166407;

    public static final int pixel_238dp = 2131166408;

    public static final int pixel_239dp = 2131166409;

    public static final int pixel_23dp = 2131166410;

    public static final int pixel_23sp = 2131166411;

    public static final int pixel_240dp = 2131166412;

    public static final int pixel_241dp = 2131166413;

    public static final int pixel_242dp = 2131166414;

    public static final int pixel_243dp = 2131166415;

    public static final int pixel_244dp = 2131166416;

    public static final int pixel_245dp = 2131166417;

    public static final int pixel_246dp = 2131166418;

    public static final int pixel_247dp = 2131166419;

    public static final int pixel_248dp = 2131166420;

    public static final int pixel_249dp = 2131166421;

    public static final int pixel_24dp = 2131166422;

    public static final int pixel_24sp = 2131166423;

    public static final int pixel_250dp = 2131166424;

    public static final int pixel_251dp = 2131166425;

    public static final int pixel_252dp = 2131166426;

    public static final int pixel_253dp = 2131166427;

    public static final int pixel_254dp = 2131166428;

    public static final int pixel_255dp = 2131166429;

    public static final int pixel_256dp = 2131166430;

    public static final int pixel_257dp = 2131166431;

    public static final int pixel_258dp = 2131166432;

    public static final int pixel_259dp = 2131166433;

    public static final int pixel_25dp = 2131166434;

    public static final int pixel_25sp = 2131166435;

    public static final int pixel_260dp = 2131166436;

    public static final int pixel_261dp = 2131166437;

    public static final int pixel_262dp = 2131166438;

    public static final int pixel_263dp = 2131166439;

    public static final int pixel_264dp = 2131166440;

    public static final int pixel_265dp = 2131166441;

    public static final int pixel_266dp = 2131166442;

    public static final int pixel_267dp = 2131166443;

    public static final int pixel_268dp = 2131166444;

    public static final int pixel_269dp = 2131166445;

    public static final int pixel_26dp = 2131166446;

    public static final int pixel_26sp = 2131166447;

    public static final int pixel_270dp = 2131166448;

    public static final int pixel_271dp = 2131166449;

    public static final int pixel_272dp = 2131166450;

    public static final int pixel_273dp = 2131166451;

    public static final int pixel_274dp = 2131166452;

    public static final int pixel_275dp = 2131166453;

    public static final int pixel_276dp = 2131166454;

    public static final int pixel_277dp = 2131166455;

    public static final int pixel_278dp = 2131166456;

    public static final int pixel_279dp = 2131166457;

    public static final int pixel_27dp = 2131166458;

    public static final int pixel_27sp = 2131166459;

    public static final int pixel_280dp = 2131166460;

    public static final int pixel_281dp = 2131166461;

    public static final int pixel_282dp = 2131166462;

    public static final int pixel_283dp = 2131166463;

    public static final int pixel_284dp = 2131166464;

    public static final int pixel_285dp = 2131166465;

    public static final int pixel_286dp = 2131166466;

    public static final int pixel_287dp = 2131166467;

    public static final int pixel_288dp = 2131166468;

    public static final int pixel_289dp = 2131166469;

    public static final int pixel_28dp = 2131166470;

    public static final int pixel_28sp = 2131166471;

    public static final int pixel_290dp = 2131166472;

    public static final int pixel_291dp = 2131166473;

    public static final int pixel_292dp = 2131166474;

    public static final int pixel_293dp = 2131166475;

    public static final int pixel_294dp = 2131166476;

    public static final int pixel_295dp = 2131166477;

    public static final int pixel_296dp = 2131166478;

    public static final int pixel_297dp = 2131166479;

    public static final int pixel_298dp = 2131166480;

    public static final int pixel_299dp = 2131166481;

    public static final int pixel_29dp = 2131166482;

    public static final int pixel_29sp = 2131166483;

    /**
     * This is the second blank final, assigned 2131166484 in the static block. No pixel_2_ names
     * exist, so it falls directly between pixel_29sp (2131166483) and pixel_2sp (2131166485).
     */
    public static final int pixel_2dp;

    public static final int pixel_2sp = 2131166485;

    /**
     * pixel_300dp takes 2131166486, one above pixel_2sp, so the three-hundreds start immediately
     * after the last name with prefix 2.
     */
    public static final int pixel_300dp = 2131166486;

    public static final int pixel_301dp = 2131166487;

    public static final int pixel_302dp = 2131166488;

    public static final int pixel_303dp = 2131166489;

    public static final int pixel_304dp = 2131166490;

    public static final int pixel_305dp = 2131166491;

    public static final int pixel_306dp = 2131166492;

    public static final int pixel_307dp = 2131166493;

    public static final int pixel_308dp = 2131166494;

    public static final int pixel_309dp = 2131166495;

    public static final int pixel_30dp = 2131166496;

    public static final int pixel_30sp = 2131166497;

    public static final int pixel_310dp = 2131166498;

    public static final int pixel_311dp = 2131166499;

    public static final int pixel_312dp = 2131166500;

    public static final int pixel_313dp = 2131166501;

    public static final int pixel_314dp = 2131166502;

    public static final int pixel_315dp = 2131166503;

    public static final int pixel_316dp = 2131166504;

    public static final int pixel_317dp = 2131166505;

    public static final int pixel_318dp = 2131166506;

    public static final int pixel_319dp = 2131166507;

    public static final int pixel_31dp = 2131166508;

    public static final int pixel_31sp = 2131166509;

    public static final int pixel_320dp = 2131166510;

    public static final int pixel_321dp = 2131166511;

    public static final int pixel_322dp = 2131166512;

    public static final int pixel_323dp = 2131166513;

    public static final int pixel_324dp = 2131166514;

    public static final int pixel_325dp = 2131166515;

    public static final int pixel_326dp = 2131166516;

    public static final int pixel_327dp = 2131166517;

    public static final int pixel_328dp = 2131166518;

    public static final int pixel_329dp = 2131166519;

    public static final int pixel_32dp = 2131166520;

    public static final int pixel_32sp = 2131166521;

    public static final int pixel_330dp = 2131166522;

    public static final int pixel_331dp = 2131166523;

    public static final int pixel_332dp = 2131166524;

    public static final int pixel_333dp = 2131166525;

    public static final int pixel_334dp = 2131166526;

    public static final int pixel_335dp = 2131166527;

    public static final int pixel_336dp = 2131166528;

    public static final int pixel_337dp = 2131166529;

    public static final int pixel_338dp = 2131166530;

    public static final int pixel_339dp = 2131166531;

    public static final int pixel_33dp = 2131166532;

    public static final int pixel_33sp = 2131166533;

    public static final int pixel_340dp = 2131166534;

    public static final int pixel_341dp = 2131166535;

    public static final int pixel_342dp = 2131166536;

    public static final int pixel_343dp = 2131166537;

    public static final int pixel_344dp = 2131166538;

    public static final int pixel_345dp = 2131166539;

    public static final int pixel_346dp = 2131166540;

    public static final int pixel_347dp = 2131166541;

    public static final int pixel_348dp = 2131166542;

    public static final int pixel_349dp = 2131166543;

    public static final int pixel_34dp = 2131166544;

    public static final int pixel_34sp = 2131166545;

    public static final int pixel_350dp = 2131166546;

    public static final int pixel_351dp = 2131166547;

    public static final int pixel_352dp = 2131166548;

    public static final int pixel_353dp = 2131166549;

    public static final int pixel_354dp = 2131166550;

    public static final int pixel_355dp = 2131166551;

    public static final int pixel_356dp = 2131166552;

    public static final int pixel_357dp = 2131166553;

    public static final int pixel_358dp = 2131166554;

    public static final int pixel_359dp = 2131166555;

    public static final int pixel_35dp = 2131166556;

    public static final int pixel_35sp = 2131166557;

    public static final int pixel_360dp = 2131166558;

    public static final int pixel_361dp = 2131166559;

    public static final int pixel_362dp = 2131166560;

    public static final int pixel_363dp = 2131166561;

    public static final int pixel_364dp = 2131166562;

    public static final int pixel_365dp = 2131166563;

    public static final int pixel_366dp = 2131166564;

    public static final int pixel_367dp = 2131166565;

    public static final int pixel_368dp = 2131166566;

    public static final int pixel_369dp = 2131166567;

    public static final int pixel_36dp = 2131166568;

    public static final int pixel_36sp = 2131166569;

    public static final int pixel_370dp = 2131166570;

    public static final int pixel_371dp = 2131166571;

    public static final int pixel_372dp = 2131166572;

    public static final int pixel_373dp = 2131166573;

    public static final int pixel_374dp = 2131166574;

    public static final int pixel_375dp = 2131166575;

    public static final int pixel_376dp = 2131166576;

    public static final int pixel_377dp = 2131166577;

    public static final int pixel_378dp = 2131166578;

    public static final int pixel_379dp = 2131166579;

    public static final int pixel_37dp = 2131166580;

    public static final int pixel_37sp = 2131166581;

    public static final int pixel_380dp = 2131166582;

    public static final int pixel_381dp = 2131166583;

    public static final int pixel_382dp = 2131166584;

    public static final int pixel_383dp = 2131166585;

    public static final int pixel_384dp = 2131166586;

    public static final int pixel_385dp = 2131166587;

    public static final int pixel_386dp = 2131166588;

    public static final int pixel_387dp = 2131166589;

    public static final int pixel_388dp = 2131166590;

    public static final int pixel_389dp = 2131166591;

    public static final int pixel_38dp = 2131166592;

    public static final int pixel_38sp = 2131166593;

    public static final int pixel_390dp = 2131166594;

    public static final int pixel_391dp = 2131166595;

    public static final int pixel_392dp = 2131166596;

    public static final int pixel_393dp = 2131166597;

    public static final int pixel_394dp = 2131166598;

    public static final int pixel_395dp = 2131166599;

    public static final int pixel_396dp = 2131166600;

    public static final int pixel_397dp = 2131166601;

    public static final int pixel_398dp = 2131166602;

    public static final int pixel_399dp = 2131166603;

    public static final int pixel_39dp = 2131166604;

    public static final int pixel_39sp = 2131166605;

    /**
     * pixel_3_5dp is 2131166606, between pixel_39sp (2131166605) and pixel_3dp (2131166607),
     * because '_' sorts after the digit '9' but before 'd'.
     */
    public static final int pixel_3_5dp = 2131166606;

    public static final int pixel_3dp = 2131166607;

    public static final int pixel_3sp = 2131166608;

    /**
     * The four-hundreds begin at 2131166609, one above pixel_3sp (2131166608).
     */
    public static final int pixel_400dp = 2131166609;

    public static final int pixel_401dp = 2131166610;

    public static final int pixel_402dp = 2131166611;

    public static final int pixel_403dp = 2131166612;

    public static final int pixel_404dp = 2131166613;

    public static final int pixel_405dp = 2131166614;

    public static final int pixel_406dp = 2131166615;

    public static final int pixel_407dp = 2131166616;

    public static final int pixel_408dp = 2131166617;

    public static final int pixel_409dp = 2131166618;

    public static final int pixel_40dp = 2131166619;

    public static final int pixel_40sp = 2131166620;

    public static final int pixel_410dp = 2131166621;

    public static final int pixel_411dp = 2131166622;

    public static final int pixel_412dp = 2131166623;

    public static final int pixel_413dp = 2131166624;

    public static final int pixel_414dp = 2131166625;

    public static final int pixel_415dp = 2131166626;

    public static final int pixel_416dp = 2131166627;

    public static final int pixel_417dp = 2131166628;

    public static final int pixel_418dp = 2131166629;

    public static final int pixel_419dp = 2131166630;

    public static final int pixel_41dp = 2131166631;

    public static final int pixel_41sp = 2131166632;

    public static final int pixel_420dp = 2131166633;

    public static final int pixel_421dp = 2131166634;

    public static final int pixel_422dp = 2131166635;

    public static final int pixel_423dp = 2131166636;

    public static final int pixel_424dp = 2131166637;

    public static final int pixel_425dp = 2131166638;

    public static final int pixel_426dp = 2131166639;

    public static final int pixel_427dp = 2131166640;

    public static final int pixel_428dp = 2131166641;

    public static final int pixel_429dp = 2131166642;

    public static final int pixel_42dp = 2131166643;

    public static final int pixel_42sp = 2131166644;

    public static final int pixel_430dp = 2131166645;

    public static final int pixel_431dp = 2131166646;

    public static final int pixel_432dp = 2131166647;

    public static final int pixel_433dp = 2131166648;

    public static final int pixel_434dp = 2131166649;

    public static final int pixel_435dp = 2131166650;

    public static final int pixel_436dp = 2131166651;

    public static final int pixel_437dp = 2131166652;

    public static final int pixel_438dp = 2131166653;

    public static final int pixel_439dp = 2131166654;

    public static final int pixel_43dp = 2131166655;

    public static final int pixel_43sp = 2131166656;

    public static final int pixel_440dp = 2131166657;

    public static final int pixel_441dp = 2131166658;

    public static final int pixel_442dp = 2131166659;

    public static final int pixel_443dp = 2131166660;

    public static final int pixel_444dp = 2131166661;

    public static final int pixel_445dp = 2131166662;

    public static final int pixel_446dp = 2131166663;

    public static final int pixel_447dp = 2131166664;

    public static final int pixel_448dp = 2131166665;

    public static final int pixel_449dp = 2131166666;

    /**
     * This blank final is assigned 2131166667, between pixel_449dp (2131166666) and pixel_44sp
     * (2131166668). Unlike pixel_0dp or pixel_2dp, it sits inside a three-digit run because the
     * names pixel_440dp to pixel_449dp share its prefix and sort before it.
     */
    public static final int pixel_44dp;

    public static final int pixel_44sp = 2131166668;

    public static final int pixel_450dp = 2131166669;

    public static final int pixel_451dp = 2131166670;

    public static final int pixel_452dp = 2131166671;

    public static final int pixel_453dp = 2131166672;

    public static final int pixel_454dp = 2131166673;

    public static final int pixel_455dp = 2131166674;

    public static final int pixel_456dp = 2131166675;

    public static final int pixel_457dp = 2131166676;

    public static final int pixel_458dp = 2131166677;

    public static final int pixel_459dp = 2131166678;

    public static final int pixel_45dp = 2131166679;

    public static final int pixel_45sp = 2131166680;

    public static final int pixel_460dp = 2131166681;

    public static final int pixel_461dp = 2131166682;

    public static final int pixel_462dp = 2131166683;

    public static final int pixel_463dp = 2131166684;

    public static final int pixel_464dp = 2131166685;

    public static final int pixel_465dp = 2131166686;

    public static final int pixel_466dp = 2131166687;

    public static final int pixel_467dp = 2131166688;

    public static final int pixel_468dp = 2131166689;

    public static final int pixel_469dp = 2131166690;

    public static final int pixel_46dp = 2131166691;

    public static final int pixel_46sp = 2131166692;

    public static final int pixel_470dp = 2131166693;

    public static final int pixel_471dp = 2131166694;

    public static final int pixel_472dp = 2131166695;

    public static final int pixel_473dp = 2131166696;

    public static final int pixel_474dp = 2131166697;

    public static final int pixel_475dp = 2131166698;

    public static final int pixel_476dp = 2131166699;

    public static final int pixel_477dp = 2131166700;

    public static final int pixel_478dp = 2131166701;

    public static final int pixel_479dp = 2131166702;

    public static final int pixel_47dp = 2131166703;

    public static final int pixel_47sp = 2131166704;

    public static final int pixel_480dp = 2131166705;

    public static final int pixel_481dp = 2131166706;

    public static final int pixel_482dp = 2131166707;

    public static final int pixel_483dp = 2131166708;

    public static final int pixel_484dp = 2131166709;

    public static final int pixel_485dp = 2131166710;

    public static final int pixel_486dp = 2131166711;

    public static final int pixel_487dp = 2131166712;

    public static final int pixel_488dp = 2131166713;

    public static final int pixel_489dp = 2131166714;

    public static final int pixel_48dp = 2131166715;

    public static final int pixel_48sp = 2131166716;

    public static final int pixel_490dp = 2131166717;

    public static final int pixel_491dp = 2131166718;

    public static final int pixel_492dp = 2131166719;

    public static final int pixel_493dp = 2131166720;

    public static final int pixel_494dp = 2131166721;

    public static final int pixel_495dp = 2131166722;

    public static final int pixel_496dp = 2131166723;

    public static final int pixel_497dp = 2131166724;

    public static final int pixel_498dp = 2131166725;

    public static final int pixel_499dp = 2131166726;

    public static final int pixel_49dp = 2131166727;

    public static final int pixel_49sp = 2131166728;

    /**
     * pixel_4_5dp takes 2131166729, following pixel_49sp. pixel_4dp and pixel_4sp then take
     * 2131166730 and 2131166731.
     */
    public static final int pixel_4_5dp = 2131166729;

    public static final int pixel_4dp = 2131166730;

    public static final int pixel_4sp = 2131166731;

    public static final int pixel_500dp = 2131166732;

    public static final int pixel_501dp = 2131166733;

    public static final int pixel_502dp = 2131166734;

    public static final int pixel_503dp = 2131166735;

    public static final int pixel_504dp = 2131166736;

    public static final int pixel_505dp = 2131166737;

    public static final int pixel_506dp = 2131166738;

    public static final int pixel_507dp = 2131166739;

    public static final int pixel_508dp = 2131166740;

    public static final int pixel_509dp = 2131166741;

    /**
     * This blank final is assigned 2131166742, between pixel_509dp (2131166741) and pixel_50sp
     * (2131166743), in the same way as pixel_44dp above.
     */
    public static final int pixel_50dp;

    public static final int pixel_50sp = 2131166743;

    public static final int pixel_510dp = 2131166744;

    public static final int pixel_511dp = 2131166745;

    public static final int pixel_512dp = 2131166746;

    public static final int pixel_513dp = 2131166747;

    public static final int pixel_514dp = 2131166748;

    public static final int pixel_515dp = 2131166749;

    public static final int pixel_516dp = 2131166750;

    public static final int pixel_517dp = 2131166751;

    public static final int pixel_518dp = 2131166752;

    public static final int pixel_519dp = 2131166753;

    public static final int pixel_51dp = 2131166754;

    public static final int pixel_51sp = 2131166755;

    public static final int pixel_520dp = 2131166756;

    public static final int pixel_521dp = 2131166757;

    public static final int pixel_522dp = 2131166758;

    public static final int pixel_523dp = 2131166759;

    public static final int pixel_524dp = 2131166760;

    public static final int pixel_525dp = 2131166761;

    public static final int pixel_526dp = 2131166762;

    public static final int pixel_527dp = 2131166763;

    public static final int pixel_528dp = 2131166764;

    public static final int pixel_529dp = 2131166765;

    public static final int pixel_52dp = 2131166766;

    public static final int pixel_52sp = 2131166767;

    public static final int pixel_530dp = 2131166768;

    public static final int pixel_531dp = 2131166769;

    public static final int pixel_532dp = 2131166770;

    public static final int pixel_533dp = 2131166771;

    public static final int pixel_534dp = 2131166772;

    public static final int pixel_535dp = 2131166773;

    public static final int pixel_536dp = 2131166774;

    public static final int pixel_537dp = 2131166775;

    public static final int pixel_538dp = 2131166776;

    public static final int pixel_539dp = 2131166777;

    public static final int pixel_53dp = 2131166778;

    public static final int pixel_53sp = 2131166779;

    public static final int pixel_540dp = 2131166780;

    public static final int pixel_541dp = 2131166781;

    public static final int pixel_542dp = 2131166782;

    public static final int pixel_543dp = 2131166783;

    public static final int pixel_544dp = 2131166784;

    public static final int pixel_545dp = 2131166785;

    public static final int pixel_546dp = 2131166786;

    public static final int pixel_547dp = 2131166787;

    public static final int pixel_548dp = 2131166788;

    public static final int pixel_549dp = 2131166789;

    public static final int pixel_54dp = 2131166790;

    public static final int pixel_54sp = 2131166791;

    public static final int pixel_550dp = 2131166792;

    public static final int pixel_551dp = 2131166793;

    public static final int pixel_552dp = 2131166794;

    public static final int pixel_553dp = 2131166795;

    public static final int pixel_554dp = 2131166796;

    public static final int pixel_555dp = 2131166797;

    public static final int pixel_556dp = 2131166798;

    public static final int pixel_557dp = 2131166799;

    public static final int pixel_558dp = 2131166800;

    public static final int pixel_559dp = 2131166801;

    public static final int pixel_55dp = 2131166802;

    public static final int pixel_55sp = 2131166803;

    public static final int pixel_560dp = 2131166804;

    public static final int pixel_561dp = 2131166805;

    public static final int pixel_562dp = 2131166806;

    public static final int pixel_563dp = 2131166807;

    public static final int pixel_564dp = 2131166808;

    public static final int pixel_565dp = 2131166809;

    public static final int pixel_566dp = 2131166810;

    public static final int pixel_567dp = 2131166811;

    public static final int pixel_568dp = 2131166812;

    public static final int pixel_569dp = 2131166813;

    public static final int pixel_56dp = 2131166814;

    public static final int pixel_56sp = 2131166815;

    public static final int pixel_570dp = 2131166816;

    public static final int pixel_571dp = 2131166817;

    public static final int pixel_572dp = 2131166818;

    public static final int pixel_573dp = 2131166819;

    public static final int pixel_574dp = 2131166820;

    public static final int pixel_575dp = 2131166821;

    public static final int pixel_576dp = 2131166822;

    public static final int pixel_577dp = 2131166823;

    public static final int pixel_578dp = 2131166824;

    public static final int pixel_579dp = 2131166825;

    public static final int pixel_57dp = 2131166826;

    public static final int pixel_57sp = 2131166827;

    public static final int pixel_580dp = 2131166828;

    public static final int pixel_581dp = 2131166829;

    public static final int pixel_582dp = 2131166830;

    public static final int pixel_583dp = 2131166831;

    public static final int pixel_584dp = 2131166832;

    public static final int pixel_585dp = 2131166833;

    public static final int pixel_586dp = 2131166834;

    public static final int pixel_587dp = 2131166835;

    public static final int pixel_588dp = 2131166836;

    public static final int pixel_589dp = 2131166837;

    public static final int pixel_58dp = 2131166838;

    public static final int pixel_58sp = 2131166839;

    public static final int pixel_590dp = 2131166840;

    public static final int pixel_591dp = 2131166841;

    public static final int pixel_592dp = 2131166842;

    public static final int pixel_593dp = 2131166843;

    public static final int pixel_594dp = 2131166844;

    public static final int pixel_595dp = 2131166845;

    public static final int pixel_596dp = 2131166846;

    public static final int pixel_597dp = 2131166847;

    public static final int pixel_598dp = 2131166848;

    public static final int pixel_599dp = 2131166849;

    public static final int pixel_59dp = 2131166850;

    public static final int pixel_59sp = 2131166851;

    /**
     * pixel_5_5dp at 2131166852 comes just before the blank final pixel_5dp, which the static
     * block assigns 2131166853.
     */
    public static final int pixel_5_5dp = 2131166852;

    /**
     * This is a blank final assigned 2131166853. Like the other six, it is read from this class at
     * run time instead of being copied into callers, so a change in the static block reaches
     * callers without recompiling them.
     */
    public static final int pixel_5dp;

    public static final int pixel_5sp = 2131166854;

    public static final int pixel_600dp = 2131166855;

    public static final int pixel_601dp = 2131166856;

    public static final int pixel_602dp = 2131166857;

    public static final int pixel_603dp = 2131166858;

    public static final int pixel_604dp = 2131166859;

    public static final int pixel_605dp = 2131166860;

    public static final int pixel_606dp = 2131166861;

    public static final int pixel_607dp = 2131166862;

    public static final int pixel_608dp = 2131166863;

    public static final int pixel_609dp = 2131166864;

    public static final int pixel_60dp = 2131166865;

    public static final int pixel_60sp = 2131166866;

    public static final int pixel_610dp = 2131166867;

    public static final int pixel_611dp = 2131166868;

    public static final int pixel_612dp = 2131166869;

    public static final int pixel_613dp = 2131166870;

    public static final int pixel_614dp = 2131166871;

    public static final int pixel_615dp = 2131166872;

    public static final int pixel_616dp = 2131166873;

    public static final int pixel_617dp = 2131166874;

    public static final int pixel_618dp = 2131166875;

    public static final int pixel_619dp = 2131166876;

    public static final int pixel_61dp = 2131166877;

    public static final int pixel_61sp = 2131166878;

    public static final int pixel_620dp = 2131166879;

    public static final int pixel_621dp = 2131166880;

    public static final int pixel_622dp = 2131166881;

    public static final int pixel_623dp = 2131166882;

    public static final int pixel_624dp = 2131166883;

    public static final int pixel_625dp = 2131166884;

    public static final int pixel_626dp = 2131166885;

    public static final int pixel_627dp = 2131166886;

    public static final int pixel_628dp = 2131166887;

    public static final int pixel_629dp = 2131166888;

    public static final int pixel_62dp = 2131166889;

    public static final int pixel_62sp = 2131166890;

    public static final int pixel_630dp = 2131166891;

    public static final int pixel_631dp = 2131166892;

    public static final int pixel_632dp = 2131166893;

    public static final int pixel_633dp = 2131166894;

    public static final int pixel_634dp = 2131166895;

    public static final int pixel_635dp = 2131166896;

    public static final int pixel_636dp = 2131166897;

    public static final int pixel_637dp = 2131166898;

    public static final int pixel_638dp = 2131166899;

    public static final int pixel_639dp = 2131166900;

    public static final int pixel_63dp = 2131166901;

    public static final int pixel_63sp = 2131166902;

    public static final int pixel_640dp = 2131166903;

    public static final int pixel_641dp = 2131166904;

    public static final int pixel_642dp = 2131166905;

    public static final int pixel_643dp = 2131166906;

    public static final int pixel_644dp = 2131166907;

    public static final int pixel_645dp = 2131166908;

    public static final int pixel_646dp = 2131166909;

    public static final int pixel_647dp = 2131166910;

    public static final int pixel_648dp = 2131166911;

    public static final int pixel_649dp = 2131166912;

    public static final int pixel_64dp = 2131166913;

    public static final int pixel_64sp = 2131166914;

    public static final int pixel_650dp = 2131166915;

    public static final int pixel_651dp = 2131166916;

    public static final int pixel_652dp = 2131166917;

    public static final int pixel_653dp = 2131166918;

    public static final int pixel_654dp = 2131166919;

    public static final int pixel_655dp = 2131166920;

    public static final int pixel_656dp = 2131166921;

    public static final int pixel_657dp = 2131166922;

    public static final int pixel_658dp = 2131166923;

    public static final int pixel_659dp = 2131166924;

    public static final int pixel_65dp = 2131166925;

    public static final int pixel_65sp = 2131166926;

    public static final int pixel_660dp = 2131166927;

    public static final int pixel_661dp = 2131166928;

    public static final int pixel_662dp = 2131166929;

    public static final int pixel_663dp = 2131166930;

    public static final int pixel_664dp = 2131166931;

    public static final int pixel_665dp = 2131166932;

    public static final int pixel_666dp = 2131166933;

    public static final int pixel_667dp = 2131166934;

    public static final int pixel_668dp = 2131166935;

    public static final int pixel_669dp = 2131166936;

    public static final int pixel_66dp = 2131166937;

    public static final int pixel_66sp = 2131166938;

    public static final int pixel_670dp = 2131166939;

    public static final int pixel_671dp = 2131166940;

    public static final int pixel_672dp = 2131166941;

    public static final int pixel_673dp = 2131166942;

    public static final int pixel_674dp = 2131166943;

    public static final int pixel_675dp = 2131166944;

    public static final int pixel_676dp = 2131166945;

    public static final int pixel_677dp = 2131166946;

    public static final int pixel_678dp = 2131166947;

    public static final int pixel_679dp = 2131166948;

    public static final int pixel_67dp = 2131166949;

    public static final int pixel_67sp = 2131166950;

    public static final int pixel_680dp = 2131166951;

    public static final int pixel_681dp = 2131166952;

    public static final int pixel_682dp = 2131166953;

    public static final int pixel_683dp = 2131166954;

    public static final int pixel_684dp = 2131166955;

    public static final int pixel_685dp = 2131166956;

    public static final int pixel_686dp = 2131166957;

    public static final int pixel_687dp = 2131166958;

    public static final int pixel_688dp = 2131166959;

    public static final int pixel_689dp = 2131166960;

    public static final int pixel_68dp = 2131166961;

    public static final int pixel_68sp = 2131166962;

    public static final int pixel_690dp = 2131166963;

    public static final int pixel_691dp = 2131166964;

    public static final int pixel_692dp = 2131166965;

    public static final int pixel_693dp = 2131166966;

    public static final int pixel_694dp = 2131166967;

    public static final int pixel_695dp = 2131166968;

    public static final int pixel_696dp = 2131166969;

    public static final int pixel_697dp = 2131166970;

    public static final int pixel_698dp = 2131166971;

    public static final int pixel_699dp = 2131166972;

    public static final int pixel_69dp = 2131166973;

    public static final int pixel_69sp = 2131166974;

    /**
     * No pixel_6_ names exist, so pixel_6dp at 2131166975 directly follows pixel_69sp
     * (2131166974), and pixel_6sp takes 2131166976.
     */
    public static final int pixel_6dp = 2131166975;

    public static final int pixel_6sp = 2131166976;

    public static final int pixel_700dp = 2131166977;

    public static final int pixel_701dp = 2131166978;

    public static final int pixel_702dp = 2131166979;

    public static final int pixel_703dp = 2131166980;

    public static final int pixel_704dp = 2131166981;

    public static final int pixel_705dp = 2131166982;

    public static final int pixel_706dp = 2131166983;

    public static final int pixel_707dp = 2131166984;

    public static final int pixel_708dp = 2131166985;

    public static final int pixel_709dp = 2131166986;

    public static final int pixel_70dp = 2131166987;

    public static final int pixel_70sp = 2131166988;

    public static final int pixel_710dp = 2131166989;

    public static final int pixel_711dp = 2131166990;

    public static final int pixel_712dp = 2131166991;

    public static final int pixel_713dp = 2131166992;

    public static final int pixel_714dp = 2131166993;

    public static final int pixel_715dp = 2131166994;

    public static final int pixel_716dp = 2131166995;

    public static final int pixel_717dp = 2131166996;

    public static final int pixel_718dp = 2131166997;

    public static final int pixel_719dp = 2131166998;

    public static final int pixel_71dp = 2131166999;

    public static final int pixel_71sp = 2131167000;

    public static final int pixel_720dp = 2131167001;

    public static final int pixel_721dp = 2131167002;

    public static final int pixel_722dp = 2131167003;

    public static final int pixel_723dp = 2131167004;

    public static final int pixel_724dp = 2131167005;

    public static final int pixel_725dp = 2131167006;

    public static final int pixel_726dp = 2131167007;

    public static final int pixel_727dp = 2131167008;

    public static final int pixel_728dp = 2131167009;

    public static final int pixel_729dp = 2131167010;

    public static final int pixel_72dp = 2131167011;

    public static final int pixel_72sp = 2131167012;

    public static final int pixel_730dp = 2131167013;

    public static final int pixel_731dp = 2131167014;

    public static final int pixel_732dp = 2131167015;

    public static final int pixel_733dp = 2131167016;

    public static final int pixel_734dp = 2131167017;

    public static final int pixel_735dp = 2131167018;

    public static final int pixel_736dp = 2131167019;

    public static final int pixel_737dp = 2131167020;

    public static final int pixel_738dp = 2131167021;

    public static final int pixel_739dp = 2131167022;

    public static final int pixel_73dp = 2131167023;

    public static final int pixel_73sp = 2131167024;

    public static final int pixel_740dp = 2131167025;

    public static final int pixel_741dp = 2131167026;

    public static final int pixel_742dp = 2131167027;

    public static final int pixel_743dp = 2131167028;

    public static final int pixel_744dp = 2131167029;

    public static final int pixel_745dp = 2131167030;

    public static final int pixel_746dp = 2131167031;

    public static final int pixel_747dp = 2131167032;

    public static final int pixel_748dp = 2131167033;

    public static final int pixel_749dp = 2131167034;

    public static final int pixel_74dp = 2131167035;

    public static final int pixel_74sp = 2131167036;

    public static final int pixel_750dp = 2131167037;

    public static final int pixel_751dp = 2131167038;

    public static final int pixel_752dp = 2131167039;

    public static final int pixel_753dp = 2131167040;

    public static final int pixel_754dp = 2131167041;

    public static final int pixel_755dp = 2131167042;

    public static final int pixel_756dp = 2131167043;

    public static final int pixel_757dp = 2131167044;

    public static final int pixel_758dp = 2131167045;

    public static final int pixel_759dp = 2131167046;

    public static final int pixel_75dp = 2131167047;

    public static final int pixel_75sp = 2131167048;

    public static final int pixel_760dp = 2131167049;

    public static final int pixel_761dp = 2131167050;

    public static final int pixel_762dp = 2131167051;

    public static final int pixel_763dp = 2131167052;

    public static final int pixel_764dp = 2131167053;

    public static final int pixel_765dp = 2131167054;

    public static final int pixel_766dp = 2131167055;

    public static final int pixel_767dp = 2131167056;

    public static final int pixel_768dp = 2131167057;

    public static final int pixel_769dp = 2131167058;

    public static final int pixel_76dp = 2131167059;

    public static final int pixel_76sp = 2131167060;

    public static final int pixel_770dp = 2131167061;

    public static final int pixel_771dp = 2131167062;

    public static final int pixel_772dp = 2131167063;

    public static final int pixel_773dp = 2131167064;

    public static final int pixel_774dp = 2131167065;

    public static final int pixel_775dp = 2131167066;

    public static final int pixel_776dp = 2131167067;

    public static final int pixel_777dp = 2131167068;

    public static final int pixel_778dp = 2131167069;

    public static final int pixel_779dp = 2131167070;

    public static final int pixel_77dp = 2131167071;

    public static final int pixel_77sp = 2131167072;

    public static final int pixel_780dp = 2131167073;

    public static final int pixel_781dp = 2131167074;

    public static final int pixel_782dp = 2131167075;

    public static final int pixel_783dp = 2131167076;

    public static final int pixel_784dp = 2131167077;

    public static final int pixel_785dp = 2131167078;

    public static final int pixel_786dp = 2131167079;

    public static final int pixel_787dp = 2131167080;

    public static final int pixel_788dp = 2131167081;

    public static final int pixel_789dp = 2131167082;

    public static final int pixel_78dp = 2131167083;

    public static final int pixel_78sp = 2131167084;

    public static final int pixel_790dp = 2131167085;

    public static final int pixel_791dp = 2131167086;

    public static final int pixel_792dp = 2131167087;

    public static final int pixel_793dp = 2131167088;

    public static final int pixel_794dp = 2131167089;

    public static final int pixel_795dp = 2131167090;

    public static final int pixel_796dp = 2131167091;

    public static final int pixel_797dp = 2131167092;

    public static final int pixel_798dp = 2131167093;

    public static final int pixel_799dp = 2131167094;

    public static final int pixel_79dp = 2131167095;

    public static final int pixel_79sp = 2131167096;

    /**
     * pixel_7dp and pixel_7sp take 2131167097 and 2131167098, closing the names with prefix 7
     * before pixel_800dp at 2131167099.
     */
    public static final int pixel_7dp = 2131167097;

    public static final int pixel_7sp = 2131167098;

    public static final int pixel_800dp = 2131167099;

    public static final int pixel_801dp = 2131167100;

    public static final int pixel_802dp = 2131167101;

    public static final int pixel_803dp = 2131167102;

    public static final int pixel_804dp = 2131167103;

    public static final int pixel_805dp = 2131167104;

    public static final int pixel_806dp = 2131167105;

    public static final int pixel_807dp = 2131167106;

    public static final int pixel_808dp = 2131167107;

    public static final int pixel_809dp = 2131167108;

    public static final int pixel_80dp = 2131167109;

    public static final int pixel_80sp = 2131167110;

    public static final int pixel_810dp = 2131167111;

    public static final int pixel_811dp = 2131167112;

    public static final int pixel_812dp = 2131167113;

    public static final int pixel_813dp = 2131167114;

    public static final int pixel_814dp = 2131167115;

    public static final int pixel_815dp = 2131167116;

    public static final int pixel_816dp = 2131167117;

    public static final int pixel_817dp = 2131167118;

    public static final int pixel_818dp = 2131167119;

    public static final int pixel_819dp = 2131167120;

    public static final int pixel_81dp = 2131167121;

    public static final int pixel_81sp = 2131167122;

    public static final int pixel_820dp = 2131167123;

    public static final int pixel_821dp = 2131167124;

    public static final int pixel_822dp = 2131167125;

    public static final int pixel_823dp = 2131167126;

    public static final int pixel_824dp = 2131167127;

    public static final int pixel_825dp = 2131167128;

    public static final int pixel_826dp = 2131167129;

    public static final int pixel_827dp = 2131167130;

    public static final int pixel_828dp = 2131167131;

    public static final int pixel_829dp = 2131167132;

    public static final int pixel_82dp = 2131167133;

    public static final int pixel_82sp = 2131167134;

    public static final int pixel_830dp = 2131167135;

    public static final int pixel_831dp = 2131167136;

    public static final int pixel_832dp = 2131167137;

    public static final int pixel_833dp = 2131167138;

    public static final int pixel_834dp = 2131167139;

    public static final int pixel_835dp = 2131167140;

    public static final int pixel_836dp = 2131167141;

    public static final int pixel_837dp = 2131167142;

    public static final int pixel_838dp = 2131167143;

    public static final int pixel_839dp = 2131167144;

    public static final int pixel_83dp = 2131167145;

    public static final int pixel_83sp = 2131167146;

    public static final int pixel_840dp = 2131167147;

    public static final int pixel_841dp = 2131167148;

    public static final int pixel_842dp = 2131167149;

    public static final int pixel_843dp = 2131167150;

    public static final int pixel_844dp = 2131167151;

    public static final int pixel_845dp = 2131167152;

    public static final int pixel_846dp = 2131167153;

    public static final int pixel_847dp = 2131167154;

    public static final int pixel_848dp = 2131167155;

    public static final int pixel_849dp = 2131167156;

    public static final int pixel_84dp = 2131167157;

    public static final int pixel_84sp = 2131167158;

    public static final int pixel_850dp = 2131167159;

    public static final int pixel_851dp = 2131167160;

    public static final int pixel_852dp = 2131167161;

    public static final int pixel_853dp = 2131167162;

    public static final int pixel_854dp = 2131167163;

    public static final int pixel_855dp = 2131167164;

    public static final int pixel_856dp = 2131167165;

    public static final int pixel_857dp = 2131167166;

    public static final int pixel_858dp = 2131167167;

    public static final int pixel_859dp = 2131167168;

    public static final int pixel_85dp = 2131167169;

    public static final int pixel_85sp = 2131167170;

    public static final int pixel_860dp = 2131167171;

    public static final int pixel_861dp = 2131167172;

    public static final int pixel_862dp = 2131167173;

    public static final int pixel_863dp = 2131167174;

    public static final int pixel_864dp = 2131167175;

    public static final int pixel_865dp = 2131167176;

    public static final int pixel_866dp = 2131167177;

    public static final int pixel_867dp = 2131167178;

    public static final int pixel_868dp = 2131167179;

    public static final int pixel_869dp = 2131167180;

    public static final int pixel_86dp = 2131167181;

    public static final int pixel_86sp = 2131167182;

    public static final int pixel_870dp = 2131167183;

    public static final int pixel_871dp = 2131167184;

    public static final int pixel_872dp = 2131167185;

    public static final int pixel_873dp = 2131167186;

    public static final int pixel_874dp = 2131167187;

    public static final int pixel_875dp = 2131167188;

    public static final int pixel_876dp = 2131167189;

    public static final int pixel_877dp = 2131167190;

    public static final int pixel_878dp = 2131167191;

    public static final int pixel_879dp = 2131167192;

    public static final int pixel_87dp = 2131167193;

    public static final int pixel_87sp = 2131167194;

    public static final int pixel_880dp = 2131167195;

    public static final int pixel_881dp = 2131167196;

    public static final int pixel_882dp = 2131167197;

    public static final int pixel_883dp = 2131167198;

    public static final int pixel_884dp = 2131167199;

    public static final int pixel_885dp = 2131167200;

    public static final int pixel_886dp = 2131167201;

    public static final int pixel_887dp = 2131167202;

    public static final int pixel_888dp = 2131167203;

    public static final int pixel_889dp = 2131167204;

    public static final int pixel_88dp = 2131167205;

    public static final int pixel_88sp = 2131167206;

    public static final int pixel_890dp = 2131167207;

    public static final int pixel_891dp = 2131167208;

    public static final int pixel_892dp = 2131167209;

    public static final int pixel_893dp = 2131167210;

    public static final int pixel_894dp = 2131167211;

    public static final int pixel_895dp = 2131167212;

    public static final int pixel_896dp = 2131167213;

    public static final int pixel_897dp = 2131167214;

    public static final int pixel_898dp = 2131167215;

    public static final int pixel_899dp = 2131167216;

    public static final int pixel_89dp = 2131167217;

    public static final int pixel_89sp = 2131167218;

    /**
     * This blank final is assigned 2131167219, between pixel_89sp (2131167218) and pixel_8sp
     * (2131167220).
     */
    public static final int pixel_8dp;

    public static final int pixel_8sp = 2131167220;

    /**
     * The nine-hundreds start at 2131167221, one above pixel_8sp.
     */
    public static final int pixel_900dp = 2131167221;

    public static final int pixel_901dp = 2131167222;

    public static final int pixel_902dp = 2131167223;

    public static final int pixel_903dp = 2131167224;

    public static final int pixel_904dp = 2131167225;

    public static final int pixel_905dp = 2131167226;

    public static final int pixel_906dp = 2131167227;

    public static final int pixel_907dp = 2131167228;

    public static final int pixel_908dp = 2131167229;

    public static final int pixel_909dp = 2131167230;

    public static final int pixel_90dp = 2131167231;

    public static final int pixel_90sp = 2131167232;

    public static final int pixel_910dp = 2131167233;

    public static final int pixel_911dp = 2131167234;

    public static final int pixel_912dp = 2131167235;

    public static final int pixel_913dp = 2131167236;

    public static final int pixel_914dp = 2131167237;

    public static final int pixel_915dp = 2131167238;

    public static final int pixel_916dp = 2131167239;

    public static final int pixel_917dp = 2131167240;

    public static final int pixel_918dp = 2131167241;

    public static final int pixel_919dp = 2131167242;

    public static final int pixel_91dp = 2131167243;

    public static final int pixel_91sp = 2131167244;

    public static final int pixel_920dp = 2131167245;

    public static final int pixel_921dp = 2131167246;

    public static final int pixel_922dp = 2131167247;

    public static final int pixel_923dp = 2131167248;

    public static final int pixel_924dp = 2131167249;

    public static final int pixel_925dp = 2131167250;

    public static final int pixel_926dp = 2131167251;

    public static final int pixel_927dp = 2131167252;

    public static final int pixel_928dp = 2131167253;

    public static final int pixel_929dp = 2131167254;

    public static final int pixel_92dp = 2131167255;

    public static final int pixel_92sp = 2131167256;

    public static final int pixel_930dp = 2131167257;

    public static final int pixel_931dp = 2131167258;

    public static final int pixel_932dp = 2131167259;

    public static final int pixel_933dp = 2131167260;

    public static final int pixel_934dp = 2131167261;

    public static final int pixel_935dp = 2131167262;

    public static final int pixel_936dp = 2131167263;

    public static final int pixel_937dp = 2131167264;

    public static final int pixel_938dp = 2131167265;

    public static final int pixel_939dp = 2131167266;

    public static final int pixel_93dp = 2131167267;

    public static final int pixel_93sp = 2131167268;

    public static final int pixel_940dp = 2131167269;

    public static final int pixel_941dp = 2131167270;

    public static final int pixel_942dp = 2131167271;

    public static final int pixel_943dp = 2131167272;

    public static final int pixel_944dp = 2131167273;

    public static final int pixel_945dp = 2131167274;

    public static final int pixel_946dp = 2131167275;

    public static final int pixel_947dp = 2131167276;

    public static final int pixel_948dp = 2131167277;

    public static final int pixel_949dp = 2131167278;

    public static final int pixel_94dp = 2131167279;

    public static final int pixel_94sp = 2131167280;

    public static final int pixel_950dp = 2131167281;

    public static final int pixel_951dp = 2131167282;

    public static final int pixel_952dp = 2131167283;

    public static final int pixel_953dp = 2131167284;

    public static final int pixel_954dp = 2131167285;

    public static final int pixel_955dp = 2131167286;

    public static final int pixel_956dp = 2131167287;

    public static final int pixel_957dp = 2131167288;

    public static final int pixel_958dp = 2131167289;

    public static final int pixel_959dp = 2131167290;

    public static final int pixel_95dp = 2131167291;

    public static final int pixel_95sp = 2131167292;

    public static final int pixel_960dp = 2131167293;

    public static final int pixel_961dp = 2131167294;

    public static final int pixel_962dp = 2131167295;

    public static final int pixel_963dp = 2131167296;

    public static final int pixel_964dp = 2131167297;

    public static final int pixel_965dp = 2131167298;

    public static final int pixel_966dp = 2131167299;

    public static final int pixel_967dp = 2131167300;

    public static final int pixel_968dp = 2131167301;

    public static final int pixel_969dp = 2131167302;

    public static final int pixel_96dp = 2131167303;

    public static final int pixel_96sp = 2131167304;

    public static final int pixel_970dp = 2131167305;

    public static final int pixel_971dp = 2131167306;

    public static final int pixel_972dp = 2131167307;

    public static final int pixel_973dp = 2131167308;

    public static final int pixel_974dp = 2131167309;

    public static final int pixel_975dp = 2131167310;

    public static final int pixel_976dp = 2131167311;

    public static final int pixel_977dp = 2131167312;

    public static final int pixel_978dp = 2131167313;

    public static final int pixel_979dp = 2131167314;

    public static final int pixel_97dp = 2131167315;

    public static final int pixel_97sp = 2131167316;

    public static final int pixel_980dp = 2131167317;

    public static final int pixel_981dp = 2131167318;

    public static final int pixel_982dp = 2131167319;

    public static final int pixel_983dp = 2131167320;

    public static final int pixel_984dp = 2131167321;

    public static final int pixel_985dp = 2131167322;

    public static final int pixel_986dp = 2131167323;

    public static final int pixel_987dp = 2131167324;

    public static final int pixel_988dp = 2131167325;

    public static final int pixel_989dp = 2131167326;

    public static final int pixel_98dp = 2131167327;

    public static final int pixel_98sp = 2131167328;

    public static final int pixel_990dp = 2131167329;

    public static final int pixel_991dp = 2131167330;

    public static final int pixel_992dp = 2131167331;

    public static final int pixel_993dp = 2131167332;

    public static final int pixel_994dp = 2131167333;

    public static final int pixel_995dp = 2131167334;

    public static final int pixel_996dp = 2131167335;

    public static final int pixel_997dp = 2131167336;

    public static final int pixel_998dp = 2131167337;

    /**
     * pixel_999dp, at 2131167338, is the last three-digit name. pixel_99dp and pixel_99sp then
     * take 2131167339 and 2131167340.
     */
    public static final int pixel_999dp = 2131167338;

    public static final int pixel_99dp = 2131167339;

    public static final int pixel_99sp = 2131167340;

    /**
     * This is the last blank final in name order, assigned 2131167341 between pixel_99sp
     * (2131167340) and pixel_9sp (2131167342).
     */
    public static final int pixel_9dp;

    /**
     * pixel_9sp, at 2131167342, closes the names whose character after pixel_ is a digit. Every
     * pixel_neg_ name sorts after it because 'n' sorts after all digits.
     */
    public static final int pixel_9sp = 2131167342;

    /**
     * The pixel_neg_ names begin at 2131167343. They have only dp forms with no sp twins, so their
     * layout per prefix is the three-digit names, then the two-digit name.
     */
    public static final int pixel_neg_100dp = 2131167343;

    public static final int pixel_neg_101dp = 2131167344;

    public static final int pixel_neg_102dp = 2131167345;

    public static final int pixel_neg_103dp = 2131167346;

    public static final int pixel_neg_104dp = 2131167347;

    public static final int pixel_neg_105dp = 2131167348;

    public static final int pixel_neg_106dp = 2131167349;

    public static final int pixel_neg_107dp = 2131167350;

    public static final int pixel_neg_108dp = 2131167351;

    public static final int pixel_neg_109dp = 2131167352;

    /**
     * pixel_neg_10dp at 2131167353 follows pixel_neg_109dp (2131167352) by the same rule as
     * pixel_10dp: '9' sorts before 'd'.
     */
    public static final int pixel_neg_10dp = 2131167353;

    /**
     * Without sp twins, neighbouring two-digit neg names are 11 apart here: pixel_neg_10dp is
     * 2131167353 and pixel_neg_11dp is 2131167364, with pixel_neg_110dp to pixel_neg_119dp between
     * them.
     */
    public static final int pixel_neg_110dp = 2131167354;

    public static final int pixel_neg_111dp = 2131167355;

    public static final int pixel_neg_112dp = 2131167356;

    public static final int pixel_neg_113dp = 2131167357;

    public static final int pixel_neg_114dp = 2131167358;

    public static final int pixel_neg_115dp = 2131167359;

    public static final int pixel_neg_116dp = 2131167360;

    public static final int pixel_neg_117dp = 2131167361;

    public static final int pixel_neg_118dp = 2131167362;

    public static final int pixel_neg_119dp = 2131167363;

    public static final int pixel_neg_11dp = 2131167364;

    public static final int pixel_neg_120dp = 2131167365;

    public static final int pixel_neg_121dp = 2131167366;

    public static final int pixel_neg_122dp = 2131167367;

    public static final int pixel_neg_123dp = 2131167368;

    public static final int pixel_neg_124dp = 2131167369;

    public static final int pixel_neg_125dp = 2131167370;

    public static final int pixel_neg_126dp = 2131167371;

    public static final int pixel_neg_127dp = 2131167372;

    public static final int pixel_neg_128dp = 2131167373;

    public static final int pixel_neg_129dp = 2131167374;

    public static final int pixel_neg_12dp = 2131167375;

    public static final int pixel_neg_130dp = 2131167376;

    public static final int pixel_neg_131dp = 2131167377;

    public static final int pixel_neg_132dp = 2131167378;

    public static final int pixel_neg_133dp = 2131167379;

    public static final int pixel_neg_134dp = 2131167380;

    public static final int pixel_neg_135dp = 2131167381;

    public static final int pixel_neg_136dp = 2131167382;

    public static final int pixel_neg_137dp = 2131167383;

    public static final int pixel_neg_138dp = 2131167384;

    public static final int pixel_neg_139dp = 2131167385;

    public static final int pixel_neg_13dp = 2131167386;

    public static final int pixel_neg_140dp = 2131167387;

    public static final int pixel_neg_141dp = 2131167388;

    public static final int pixel_neg_142dp = 2131167389;

    public static final int pixel_neg_143dp = 2131167390;

    public static final int pixel_neg_144dp = 2131167391;

    public static final int pixel_neg_145dp = 2131167392;

    public static final int pixel_neg_146dp = 2131167393;

    public static final int pixel_neg_147dp = 2131167394;

    public static final int pixel_neg_148dp = 2131167395;

    public static final int pixel_neg_149dp = 2131167396;

    public static final int pixel_neg_14dp = 2131167397;

    public static final int pixel_neg_150dp = 2131167398;

    public static final int pixel_neg_151dp = 2131167399;

    public static final int pixel_neg_152dp = 2131167400;

    public static final int pixel_neg_153dp = 2131167401;

    public static final int pixel_neg_154dp = 2131167402;

    public static final int pixel_neg_155dp = 2131167403;

    public static final int pixel_neg_156dp = 2131167404;

    public static final int pixel_neg_157dp = 2131167405;

    public static final int pixel_neg_158dp = 2131167406;

    public static final int pixel_neg_159dp = 2131167407;

    public static final int pixel_neg_15dp = 2131167408;

    public static final int pixel_neg_160dp = 2131167409;

    public static final int pixel_neg_161dp = 2131167410;

    public static final int pixel_neg_162dp = 2131167411;

    public static final int pixel_neg_163dp = 2131167412;

    public static final int pixel_neg_164dp = 2131167413;

    public static final int pixel_neg_165dp = 2131167414;

    public static final int pixel_neg_166dp = 2131167415;

    public static final int pixel_neg_167dp = 2131167416;

    public static final int pixel_neg_168dp = 2131167417;

    public static final int pixel_neg_169dp = 2131167418;

    public static final int pixel_neg_16dp = 2131167419;

    public static final int pixel_neg_170dp = 2131167420;

    public static final int pixel_neg_171dp = 2131167421;

    public static final int pixel_neg_172dp = 2131167422;

    public static final int pixel_neg_173dp = 2131167423;

    public static final int pixel_neg_174dp = 2131167424;

    public static final int pixel_neg_175dp = 2131167425;

    public static final int pixel_neg_176dp = 2131167426;

    public static final int pixel_neg_177dp = 2131167427;

    public static final int pixel_neg_178dp = 2131167428;

    public static final int pixel_neg_179dp = 2131167429;

    public static final int pixel_neg_17dp = 2131167430;

    public static final int pixel_neg_180dp = 2131167431;

    public static final int pixel_neg_181dp = 2131167432;

    public static final int pixel_neg_182dp = 2131167433;

    public static final int pixel_neg_183dp = 2131167434;

    public static final int pixel_neg_184dp = 2131167435;

    public static final int pixel_neg_185dp = 2131167436;

    public static final int pixel_neg_186dp = 2131167437;

    public static final int pixel_neg_187dp = 2131167438;

    public static final int pixel_neg_188dp = 2131167439;

    public static final int pixel_neg_189dp = 2131167440;

    public static final int pixel_neg_18dp = 2131167441;

    public static final int pixel_neg_190dp = 2131167442;

    public static final int pixel_neg_191dp = 2131167443;

    public static final int pixel_neg_192dp = 2131167444;

    public static final int pixel_neg_193dp = 2131167445;

    public static final int pixel_neg_194dp = 2131167446;

    public static final int pixel_neg_195dp = 2131167447;

    public static final int pixel_neg_196dp = 2131167448;

    public static final int pixel_neg_197dp = 2131167449;

    public static final int pixel_neg_198dp = 2131167450;

    public static final int pixel_neg_199dp = 2131167451;

    public static final int pixel_neg_19dp = 2131167452;

    /**
     * pixel_neg_1_5dp takes 2131167453, after pixel_neg_19dp (2131167452). Unlike the positive
     * names, there is no 1_2 entry, so pixel_neg_1dp follows at 2131167454.
     */
    public static final int pixel_neg_1_5dp = 2131167453;

    public static final int pixel_neg_1dp = 2131167454;

    /**
     * The negative two-hundreds start at 2131167455, one above pixel_neg_1dp.
     */
    public static final int pixel_neg_200dp = 2131167455;

    public static final int pixel_neg_201dp = 2131167456;

    public static final int pixel_neg_202dp = 2131167457;

    public static final int pixel_neg_203dp = 2131167458;

    public static final int pixel_neg_204dp = 2131167459;

    public static final int pixel_neg_205dp = 2131167460;

    public static final int pixel_neg_206dp = 2131167461;

    public static final int pixel_neg_207dp = 2131167462;

    public static final int pixel_neg_208dp = 2131167463;

    public static final int pixel_neg_209dp = 2131167464;

    public static final int pixel_neg_20dp = 2131167465;

    public static final int pixel_neg_210dp = 2131167466;

    public static final int pixel_neg_211dp = 2131167467;

    public static final int pixel_neg_212dp = 2131167468;

    public static final int pixel_neg_213dp = 2131167469;

    public static final int pixel_neg_214dp = 2131167470;

    public static final int pixel_neg_215dp = 2131167471;

    public static final int pixel_neg_216dp = 2131167472;

    public static final int pixel_neg_217dp = 2131167473;

    public static final int pixel_neg_218dp = 2131167474;

    public static final int pixel_neg_219dp = 2131167475;

    public static final int pixel_neg_21dp = 2131167476;

    public static final int pixel_neg_220dp = 2131167477;

    public static final int pixel_neg_221dp = 2131167478;

    public static final int pixel_neg_222dp = 2131167479;

    public static final int pixel_neg_223dp = 2131167480;

    public static final int pixel_neg_224dp = 2131167481;

    public static final int pixel_neg_225dp = 2131167482;

    public static final int pixel_neg_226dp = 2131167483;

    public static final int pixel_neg_227dp = 2131167484;

    public static final int pixel_neg_228dp = 2131167485;

    public static final int pixel_neg_229dp = 2131167486;

    public static final int pixel_neg_22dp = 2131167487;

    public static final int pixel_neg_230dp = 2131167488;

    public static final int pixel_neg_231dp = 2131167489;

    public static final int pixel_neg_232dp = 2131167490;

    public static final int pixel_neg_233dp = 2131167491;

    public static final int pixel_neg_234dp = 2131167492;

    public static final int pixel_neg_235dp = 2131167493;

    public static final int pixel_neg_236dp = 2131167494;

    public static final int pixel_neg_237dp = 2131167495;

    public static final int pixel_neg_238dp = 2131167496;

    public static final int pixel_neg_239dp = 2131167497;

    public static final int pixel_neg_23dp = 2131167498;

    public static final int pixel_neg_240dp = 2131167499;

    public static final int pixel_neg_241dp = 2131167500;

    public static final int pixel_neg_242dp = 2131167501;

    public static final int pixel_neg_243dp = 2131167502;

    public static final int pixel_neg_244dp = 2131167503;

    public static final int pixel_neg_245dp = 2131167504;

    public static final int pixel_neg_246dp = 2131167505;

    public static final int pixel_neg_247dp = 2131167506;

    public static final int pixel_neg_248dp = 2131167507;

    public static final int pixel_neg_249dp = 2131167508;

    public static final int pixel_neg_24dp = 2131167509;

    public static final int pixel_neg_250dp = 2131167510;

    public static final int pixel_neg_251dp = 2131167511;

    public static final int pixel_neg_252dp = 2131167512;

    public static final int pixel_neg_253dp = 2131167513;

    public static final int pixel_neg_254dp = 2131167514;

    public static final int pixel_neg_255dp = 2131167515;

    public static final int pixel_neg_256dp = 2131167516;

    public static final int pixel_neg_257dp = 2131167517;

    public static final int pixel_neg_258dp = 2131167518;

    public static final int pixel_neg_259dp = 2131167519;

    public static final int pixel_neg_25dp = 2131167520;

    public static final int pixel_neg_260dp = 2131167521;

    public static final int pixel_neg_261dp = 2131167522;

    public static final int pixel_neg_262dp = 2131167523;

    public static final int pixel_neg_263dp = 2131167524;

    public static final int pixel_neg_264dp = 2131167525;

    public static final int pixel_neg_265dp = 2131167526;

    public static final int pixel_neg_266dp = 2131167527;

    public static final int pixel_neg_267dp = 2131167528;

    public static final int pixel_neg_268dp = 2131167529;

    public static final int pixel_neg_269dp = 2131167530;

    public static final int pixel_neg_26dp = 2131167531;

    public static final int pixel_neg_270dp = 2131167532;

    public static final int pixel_neg_271dp = 2131167533;

    public static final int pixel_neg_272dp = 2131167534;

    public static final int pixel_neg_273dp = 2131167535;

    public static final int pixel_neg_274dp = 2131167536;

    public static final int pixel_neg_275dp = 2131167537;

    public static final int pixel_neg_276dp = 2131167538;

    public static final int pixel_neg_277dp = 2131167539;

    public static final int pixel_neg_278dp = 2131167540;

    public static final int pixel_neg_279dp = 2131167541;

    public static final int pixel_neg_27dp = 2131167542;

    public static final int pixel_neg_280dp = 2131167543;

    public static final int pixel_neg_281dp = 2131167544;

    public static final int pixel_neg_282dp = 2131167545;

    public static final int pixel_neg_283dp = 2131167546;

    public static final int pixel_neg_284dp = 2131167547;

    public static final int pixel_neg_285dp = 2131167548;

    public static final int pixel_neg_286dp = 2131167549;

    public static final int pixel_neg_287dp = 2131167550;

    public static final int pixel_neg_288dp = 2131167551;

    public static final int pixel_neg_289dp = 2131167552;

    public static final int pixel_neg_28dp = 2131167553;

    public static final int pixel_neg_290dp = 2131167554;

    public static final int pixel_neg_291dp = 2131167555;

    public static final int pixel_neg_292dp = 2131167556;

    public static final int pixel_neg_293dp = 2131167557;

    public static final int pixel_neg_294dp = 2131167558;

    public static final int pixel_neg_295dp = 2131167559;

    public static final int pixel_neg_296dp = 2131167560;

    public static final int pixel_neg_297dp = 2131167561;

    public static final int pixel_neg_298dp = 2131167562;

    public static final int pixel_neg_299dp = 2131167563;

    public static final int pixel_neg_29dp = 2131167564;

    /**
     * pixel_neg_2dp sits at 2131167565, directly after pixel_neg_29dp (2131167564), as no
     * pixel_neg_2_ names exist.
     */
    public static final int pixel_neg_2dp = 2131167565;

    public static final int pixel_neg_300dp = 2131167566;

    public static final int pixel_neg_301dp = 2131167567;

    public static final int pixel_neg_302dp = 2131167568;

    public static final int pixel_neg_303dp = 2131167569;

    public static final int pixel_neg_304dp = 2131167570;

    public static final int pixel_neg_305dp = 2131167571;

    public static final int pixel_neg_306dp = 2131167572;

    public static final int pixel_neg_307dp = 2131167573;

    public static final int pixel_neg_308dp = 2131167574;

    public static final int pixel_neg_309dp = 2131167575;

    public static final int pixel_neg_30dp = 2131167576;

    public static final int pixel_neg_310dp = 2131167577;

    public static final int pixel_neg_311dp = 2131167578;

    public static final int pixel_neg_312dp = 2131167579;

    public static final int pixel_neg_313dp = 2131167580;

    public static final int pixel_neg_314dp = 2131167581;

    public static final int pixel_neg_315dp = 2131167582;

    public static final int pixel_neg_316dp = 2131167583;

    public static final int pixel_neg_317dp = 2131167584;

    public static final int pixel_neg_318dp = 2131167585;

    public static final int pixel_neg_319dp = 2131167586;

    public static final int pixel_neg_31dp = 2131167587;

    public static final int pixel_neg_320dp = 2131167588;

    public static final int pixel_neg_321dp = 2131167589;

    public static final int pixel_neg_322dp = 2131167590;

    public static final int pixel_neg_323dp = 2131167591;

    public static final int pixel_neg_324dp = 2131167592;

    public static final int pixel_neg_325dp = 2131167593;

    public static final int pixel_neg_326dp = 2131167594;

    public static final int pixel_neg_327dp = 2131167595;

    public static final int pixel_neg_328dp = 2131167596;

    public static final int pixel_neg_329dp = 2131167597;

    public static final int pixel_neg_32dp = 2131167598;

    public static final int pixel_neg_330dp = 2131167599;

    public static final int pixel_neg_331dp = 2131167600;

    public static final int pixel_neg_332dp = 2131167601;

    public static final int pixel_neg_333dp = 2131167602;

    public static final int pixel_neg_334dp = 2131167603;

    public static final int pixel_neg_335dp = 2131167604;

    public static final int pixel_neg_336dp = 2131167605;

    public static final int pixel_neg_337dp = 2131167606;

    public static final int pixel_neg_338dp = 2131167607;

    public static final int pixel_neg_339dp = 2131167608;

    public static final int pixel_neg_33dp = 2131167609;

    public static final int pixel_neg_340dp = 2131167610;

    public static final int pixel_neg_341dp = 2131167611;

    public static final int pixel_neg_342dp = 2131167612;

    public static final int pixel_neg_343dp = 2131167613;

    public static final int pixel_neg_344dp = 2131167614;

    public static final int pixel_neg_345dp = 2131167615;

    public static final int pixel_neg_346dp = 2131167616;

    public static final int pixel_neg_347dp = 2131167617;

    public static final int pixel_neg_348dp = 2131167618;

    public static final int pixel_neg_349dp = 2131167619;

    public static final int pixel_neg_34dp = 2131167620;

    public static final int pixel_neg_350dp = 2131167621;

    public static final int pixel_neg_351dp = 2131167622;

    public static final int pixel_neg_352dp = 2131167623;

    public static final int pixel_neg_353dp = 2131167624;

    public static final int pixel_neg_354dp = 2131167625;

    public static final int pixel_neg_355dp = 2131167626;

    public static final int pixel_neg_356dp = 2131167627;

    public static final int pixel_neg_357dp = 2131167628;

    public static final int pixel_neg_358dp = 2131167629;

    public static final int pixel_neg_359dp = 2131167630;

    public static final int pixel_neg_35dp = 2131167631;

    public static final int pixel_neg_360dp = 2131167632;

    public static final int pixel_neg_361dp = 2131167633;

    public static final int pixel_neg_362dp = 2131167634;

    public static final int pixel_neg_363dp = 2131167635;

    public static final int pixel_neg_364dp = 2131167636;

    public static final int pixel_neg_365dp = 2131167637;

    public static final int pixel_neg_366dp = 2131167638;

    public static final int pixel_neg_367dp = 2131167639;

    public static final int pixel_neg_368dp = 2131167640;

    public static final int pixel_neg_369dp = 2131167641;

    public static final int pixel_neg_36dp = 2131167642;

    public static final int pixel_neg_370dp = 2131167643;

    public static final int pixel_neg_371dp = 2131167644;

    public static final int pixel_neg_372dp = 2131167645;

    public static final int pixel_neg_373dp = 2131167646;

    public static final int pixel_neg_374dp = 2131167647;

    public static final int pixel_neg_375dp = 2131167648;

    public static final int pixel_neg_376dp = 2131167649;

    public static final int pixel_neg_377dp = 2131167650;

    public static final int pixel_neg_378dp = 2131167651;

    public static final int pixel_neg_379dp = 2131167652;

    public static final int pixel_neg_37dp = 2131167653;

    public static final int pixel_neg_380dp = 2131167654;

    public static final int pixel_neg_381dp = 2131167655;

    public static final int pixel_neg_382dp = 2131167656;

    public static final int pixel_neg_383dp = 2131167657;

    public static final int pixel_neg_384dp = 2131167658;

    public static final int pixel_neg_385dp = 2131167659;

    public static final int pixel_neg_386dp = 2131167660;

    public static final int pixel_neg_387dp = 2131167661;

    public static final int pixel_neg_388dp = 2131167662;

    public static final int pixel_neg_389dp = 2131167663;

    public static final int pixel_neg_38dp = 2131167664;

    public static final int pixel_neg_390dp = 2131167665;

    public static final int pixel_neg_391dp = 2131167666;

    public static final int pixel_neg_392dp = 2131167667;

    public static final int pixel_neg_393dp = 2131167668;

    public static final int pixel_neg_394dp = 2131167669;

    public static final int pixel_neg_395dp = 2131167670;

    public static final int pixel_neg_396dp = 2131167671;

    public static final int pixel_neg_397dp = 2131167672;

    public static final int pixel_neg_398dp = 2131167673;

    public static final int pixel_neg_399dp = 2131167674;

    public static final int pixel_neg_39dp = 2131167675;

    public static final int pixel_neg_3dp = 2131167676;

    /**
     * pixel_neg_400dp, at 2131167677, is the only three-digit neg name with prefix 4.
     * pixel_neg_40dp therefore follows immediately at 2131167678.
     */
    public static final int pixel_neg_400dp = 2131167677;

    /**
     * From here, pixel_neg_40dp to pixel_neg_49dp run 2131167678 to 2131167687 one apart, since no
     * three-digit names share their prefixes to sit between them.
     */
    public static final int pixel_neg_40dp = 2131167678;

    public static final int pixel_neg_41dp = 2131167679;

    public static final int pixel_neg_42dp = 2131167680;

    public static final int pixel_neg_43dp = 2131167681;

    public static final int pixel_neg_44dp = 2131167682;

    public static final int pixel_neg_45dp = 2131167683;

    public static final int pixel_neg_46dp = 2131167684;

    public static final int pixel_neg_47dp = 2131167685;

    public static final int pixel_neg_48dp = 2131167686;

    public static final int pixel_neg_49dp = 2131167687;

    /**
     * pixel_neg_4dp at 2131167688 follows pixel_neg_49dp. The remaining neg prefixes 5 to 9 keep
     * the same layout: ten consecutive two-digit names, then the one-digit name.
     */
    public static final int pixel_neg_4dp = 2131167688;

    /**
     * pixel_neg_50dp takes 2131167689, one above pixel_neg_4dp. pixel_neg_5dp ends this group at
     * 2131167699.
     */
    public static final int pixel_neg_50dp = 2131167689;

    public static final int pixel_neg_51dp = 2131167690;

    public static final int pixel_neg_52dp = 2131167691;

    public static final int pixel_neg_53dp = 2131167692;

    public static final int pixel_neg_54dp = 2131167693;

    public static final int pixel_neg_55dp = 2131167694;

    public static final int pixel_neg_56dp = 2131167695;

    public static final int pixel_neg_57dp = 2131167696;

    public static final int pixel_neg_58dp = 2131167697;

    public static final int pixel_neg_59dp = 2131167698;

    public static final int pixel_neg_5dp = 2131167699;

    public static final int pixel_neg_60dp = 2131167700;

    public static final int pixel_neg_61dp = 2131167701;

    public static final int pixel_neg_62dp = 2131167702;

    public static final int pixel_neg_63dp = 2131167703;

    public static final int pixel_neg_64dp = 2131167704;

    public static final int pixel_neg_65dp = 2131167705;

    public static final int pixel_neg_66dp = 2131167706;

    public static final int pixel_neg_67dp = 2131167707;

    public static final int pixel_neg_68dp = 2131167708;

    public static final int pixel_neg_69dp = 2131167709;

    public static final int pixel_neg_6dp = 2131167710;

    public static final int pixel_neg_70dp = 2131167711;

    public static final int pixel_neg_71dp = 2131167712;

    public static final int pixel_neg_72dp = 2131167713;

    public static final int pixel_neg_73dp = 2131167714;

    public static final int pixel_neg_74dp = 2131167715;

    public static final int pixel_neg_75dp = 2131167716;

    public static final int pixel_neg_76dp = 2131167717;

    public static final int pixel_neg_77dp = 2131167718;

    public static final int pixel_neg_78dp = 2131167719;

    public static final int pixel_neg_79dp = 2131167720;

    public static final int pixel_neg_7dp = 2131167721;

    public static final int pixel_neg_80dp = 2131167722;

    public static final int pixel_neg_81dp = 2131167723;

    public static final int pixel_neg_82dp = 2131167724;

    public static final int pixel_neg_83dp = 2131167725;

    public static final int pixel_neg_84dp = 2131167726;

    public static final int pixel_neg_85dp = 2131167727;

    public static final int pixel_neg_86dp = 2131167728;

    public static final int pixel_neg_87dp = 2131167729;

    public static final int pixel_neg_88dp = 2131167730;

    public static final int pixel_neg_89dp = 2131167731;

    public static final int pixel_neg_8dp = 2131167732;

    public static final int pixel_neg_90dp = 2131167733;

    public static final int pixel_neg_91dp = 2131167734;

    public static final int pixel_neg_92dp = 2131167735;

    public static final int pixel_neg_93dp = 2131167736;

    public static final int pixel_neg_94dp = 2131167737;

    public static final int pixel_neg_95dp = 2131167738;

    public static final int pixel_neg_96dp = 2131167739;

    public static final int pixel_neg_97dp = 2131167740;

    public static final int pixel_neg_98dp = 2131167741;

    public static final int pixel_neg_99dp = 2131167742;

    /**
     * pixel_neg_9dp, at 2131167743, is the last pixel_ name.
     */
    public static final int pixel_neg_9dp = 2131167743;

    /**
     * The four subtitle_ fields continue the ascent at 2131167744 to 2131167747, since 'p' sorts
     * before 's'. 2131167747 is the highest value in the class, 16315900 below Integer.MAX_VALUE
     * (2147483647), so every value fits a positive int.
     */
    public static final int subtitle_corner_radius = 2131167744;

    public static final int subtitle_outline_width = 2131167745;

    public static final int subtitle_shadow_offset = 2131167746;

    public static final int subtitle_shadow_radius = 2131167747;

    static {
        // The static initializer assigns each of the seven blank finals exactly once, as Java's
        // definite-assignment rule requires for static blank finals. Removing a line here, or
        // adding a second assignment, stops the class from compiling.
        pixel_0dp = 2131166238;
        pixel_2dp = 2131166484;
        pixel_44dp = 2131166667;
        pixel_50dp = 2131166742;
        pixel_5dp = 2131166853;
        pixel_8dp = 2131167219;
        // Each value assigned here fills the one slot left open in its ascending run. For example,
        // 2131167341 lies between pixel_99sp (2131167340) and pixel_9sp (2131167342).
        pixel_9dp = 2131167341;
    }
    /**
     * At 2131165187, this value is 102 below compat_button_inset_horizontal_material (2131165289),
     * so it is the lowest value in the class and breaks the ascending order. As a constant
     * variable, it is set before any initializer code runs and is copied into callers, so its
     * place after the static block makes no difference.
     */
    public static final int army_create_top_margin = 2131165187;
}
