/*
 * Holds integer identifiers for string resources as public static final int fields, so callers can
 * name a resource by a readable constant instead of a raw number. Nothing here computes or looks
 * anything up; the class is only read. Most fields have a constant initializer and are therefore
 * compile-time constants. Four are blank finals that the static initializer at the end fills in
 * when the class is first initialized. Values rise by one down the list in step with the names,
 * with a handful of skipped numbers.
 */
package com.ralvivik.elfinbook.strings;

/**
 * Named Android string resource IDs from R.string.
 */
public final class StringResources {
	/**
	 * APPInfo holds the smallest value in the class, 2131886080, and every other field is larger.
	 * Because it has a constant initializer, javac copies the literal into each class that reads
	 * it instead of loading the field at run time. So after a value here changes, every class that
	 * uses it must be recompiled, or it keeps the old number. The same holds for every field below
	 * that has an initializer.
	 */
	public static final int APPInfo = 2131886080;
	public static final int APPLogUpload = 2131886081;
	public static final int APPLogUploadTip = 2131886082;
	/**
	 * Names are ordered by character code, not by dictionary order, so uppercase letters sort
	 * before lowercase ones. AccountAndPassword (2131886083) comes after APPLogUploadTip
	 * (2131886082) because, at the second character, 'P' (0x50) is lower than 'c' (0x63). New
	 * entries keep the sequence only if they are placed by this same ordering.
	 */
	public static final int AccountAndPassword = 2131886083;
	public static final int AccountCancelReviewing = 2131886084;
	public static final int AccountManage = 2131886085;
	/**
	 * Worked check of the step-by-one pattern: Add is the seventh field, six places after APPInfo.
	 * Its value, 2131886086, is 2131886080 + 6. That offset holds only up to the first skipped
	 * number further down, so compute nothing from positions; always use the named constant.
	 */
	public static final int Add = 2131886086;
	public static final int AddColorDuplicate = 2131886087;
	public static final int AddFailed = 2131886088;
	public static final int AddNewFolder = 2131886089;
	public static final int AddPage = 2131886090;
	public static final int AddSuccess = 2131886091;
	public static final int AddWatermark = 2131886092;
	public static final int Agree = 2131886093;
	public static final int Agreement = 2131886094;
	public static final int AlbumImport = 2131886095;
	public static final int AliPay = 2131886096;
	public static final int All = 2131886097;
	public static final int AllFonts = 2131886098;
	public static final int AllSel = 2131886099;
	public static final int AllTemplates = 2131886100;
	public static final int AllTools = 2131886101;
	public static final int AlreadyHaveAccount = 2131886102;
	public static final int And = 2131886103;
	public static final int Anki = 2131886104;
	public static final int AnkiScan = 2131886105;
	public static final int AnkiScanTitle = 2131886106;
	public static final int AppleLogin = 2131886107;
	/**
	 * The ApplePencilDoubleClick group takes four consecutive values, 2131886108 to 2131886111.
	 * The two numbered names differ only in their last digit and refer to different resources, so
	 * each must be referenced on its own.
	 */
	public static final int ApplePencilDoubleClick = 2131886108;
	public static final int ApplePencilDoubleClickDesc = 2131886109;
	public static final int ApplePencilDoubleClickFuncation1 = 2131886110;
	public static final int ApplePencilDoubleClickFuncation2 = 2131886111;
	public static final int Arrow = 2131886112;
	public static final int ArtificiallyService = 2131886113;
	public static final int AuthFaceID = 2131886114;
	public static final int AuthTouchID = 2131886115;
	public static final int Auto = 2131886116;
	public static final int AutoCrop = 2131886117;
	public static final int AutoCropOff = 2131886118;
	public static final int AutoCropOn = 2131886119;
	public static final int AutoRenewal = 2131886120;
	public static final int AutoRenewalDesc = 2131886121;
	public static final int AutoRenewalProtocol = 2131886122;
	public static final int Avatar = 2131886123;
	public static final int Back = 2131886124;
	public static final int Background = 2131886125;
	public static final int BankCard = 2131886126;
	public static final int BankCardNumberPage = 2131886127;
	public static final int BankCardSecondPage = 2131886128;
	public static final int BaseSpace = 2131886129;
	public static final int Basic = 2131886130;
	public static final int BatchImportEnhanceMode = 2131886131;
	public static final int BatchOCR = 2131886132;
	public static final int BatchScanEnhanceMode = 2131886133;
	public static final int BatchShoot = 2131886134;
	public static final int BeSet = 2131886135;
	public static final int BecomePremiumUser = 2131886136;
	public static final int BindEmail = 2131886137;
	public static final int BindInfo = 2131886138;
	public static final int BindNewMail = 2131886139;
	public static final int BindNewPhone = 2131886140;
	public static final int BindPhone = 2131886141;
	public static final int BlackAndWhite = 2131886142;
	public static final int Blank = 2131886143;
	public static final int Blue = 2131886144;
	public static final int Border = 2131886145;
	public static final int Bound = 2131886146;
	public static final int BoxSelect = 2131886147;
	public static final int Brightness = 2131886148;
	public static final int BringToTop = 2131886149;
	public static final int BrowsePic = 2131886150;
	public static final int BuyCloudSpace = 2131886151;
	/**
	 * CILIPINGTU (2131886152) comes before Cache (2131886154) for the same character-code reason:
	 * at the second character, uppercase 'I' is lower than lowercase 'a'. Its companion
	 * CILIPINGTUOpenTip, 2131886153, sits between them because the longer name with the same
	 * prefix sorts after the shorter one.
	 */
	public static final int CILIPINGTU = 2131886152;
	public static final int CILIPINGTUOpenTip = 2131886153;
	public static final int Cache = 2131886154;
	public static final int Calculating = 2131886155;
	public static final int Camera = 2131886156;
	public static final int CameraContinuousNoTapTip = 2131886157;
	public static final int CameraFlashAuto = 2131886158;
	public static final int CameraFlashOff = 2131886159;
	public static final int CameraFlashOn = 2131886160;
	public static final int Cancel = 2131886161;
	public static final int CancelAccount = 2131886162;
	public static final int CancelAllSel = 2131886163;
	public static final int CancelApplication = 2131886164;
	public static final int CancelOCR = 2131886165;
	public static final int CancelPay = 2131886166;
	public static final int CancelSyncing = 2131886167;
	public static final int CannotMoveToRecyleBinTip = 2131886168;
	public static final int CantAccessAllAlbum = 2131886169;
	public static final int CantUnbindAccount = 2131886170;
	public static final int CantUnbindAccountTip = 2131886171;
	public static final int CardScan = 2131886172;
	public static final int Catalogue = 2131886173;
	public static final int CatalogueNotFound = 2131886174;
	public static final int CellularDataSyncTip = 2131886175;
	public static final int CellularSync = 2131886176;
	public static final int ChangePassword = 2131886177;
	public static final int ChangeTemplate = 2131886178;
	public static final int CharacterRecognition = 2131886179;
	public static final int Check = 2131886180;
	public static final int CheckEmail = 2131886181;
	public static final int CheckPhone = 2131886182;
	public static final int China = 2131886183;
	public static final int Clean = 2131886184;
	public static final int CleanSuccess = 2131886185;
	public static final int ClickImageToCrop = 2131886186;
	public static final int ClickToScan = 2131886187;
	public static final int Close = 2131886188;
	public static final int CloudSpace = 2131886189;
	public static final int CloudSpaceUsage = 2131886190;
	public static final int Color = 2131886191;
	/**
	 * Color (2131886191) and Colour (2131886192) are separate fields with separate values. They
	 * are not aliases, so choosing one or the other selects a different resource.
	 */
	public static final int Colour = 2131886192;
	public static final int ComeCloser = 2131886193;
	public static final int CommonFunctions = 2131886194;
	public static final int CommonProblem = 2131886195;
	public static final int CommonTools = 2131886196;
	public static final int CommonlyUsed = 2131886197;
	public static final int CompareRights = 2131886198;
	public static final int Confirm = 2131886199;
	public static final int ConfirmPassword = 2131886200;
	public static final int ConnectionFailed = 2131886201;
	public static final int Continue = 2131886202;
	public static final int ContinuePay = 2131886203;
	public static final int ContinuouslyUpdated = 2131886204;
	public static final int Contrast = 2131886205;
	public static final int Copy = 2131886206;
	public static final int CopyEmail = 2131886207;
	public static final int CopyFailed = 2131886208;
	public static final int CopyLink = 2131886209;
	public static final int CopySuccess = 2131886210;
	public static final int CountryCodeSel = 2131886211;
	public static final int CountryRegion = 2131886212;
	public static final int CreateNewFolder = 2131886213;
	public static final int CreateSticker = 2131886214;
	public static final int CreateTime = 2131886215;
	public static final int CreateWritingPad = 2131886216;
	public static final int Crop = 2131886217;
	public static final int CropAndRotate = 2131886218;
	public static final int CurrentPageSize = 2131886219;
	public static final int CurrentPortal = 2131886220;
	public static final int Day = 2131886221;
	public static final int DeepClean = 2131886222;
	public static final int Default = 2131886223;
	public static final int Delete = 2131886224;
	public static final int DeleteFailed = 2131886225;
	public static final int DeletePage = 2131886226;
	public static final int DeletePageConfirm = 2131886227;
	public static final int DeleteSuccess = 2131886228;
	public static final int DeleteUnlockGesture = 2131886229;
	public static final int DetailInformation = 2131886230;
	public static final int DingDing = 2131886231;
	public static final int Disagree = 2131886232;
	public static final int DisagreeForView = 2131886233;
	public static final int DoNotUse = 2131886234;
	public static final int Document = 2131886235;
	public static final int DocumentScan = 2131886236;
	public static final int DocumentSortTip = 2131886237;
	public static final int DocumentsManage = 2131886238;
	public static final int Done = 2131886239;
	public static final int DontExitTip = 2131886240;
	public static final int DontRemindAgain = 2131886241;
	public static final int DontShowAgain = 2131886242;
	public static final int Download = 2131886243;
	public static final int DownloadFaild = 2131886244;
	public static final int DownloadHDImage = 2131886245;
	public static final int DownloadSuccess = 2131886246;
	public static final int Downloading = 2131886247;
	public static final int DragHereToDel = 2131886248;
	public static final int DrawOriginalUnlockGesture = 2131886249;
	public static final int DrawUnlockGesture = 2131886250;
	/**
	 * Six licence-related fields follow in a row, 2131886251 to 2131886256: DriverLicense,
	 * DriversLicense, DriversLicenseSecondPage, DrivingLicence, DrivingLicense and
	 * DrivingLicenseSecondPage. Every one has its own value. Names that differ by a single letter
	 * still point at different resources, so copy the exact spelling when referencing them.
	 */
	public static final int DriverLicense = 2131886251;
	public static final int DriversLicense = 2131886252;
	public static final int DriversLicenseSecondPage = 2131886253;
	public static final int DrivingLicence = 2131886254;
	public static final int DrivingLicense = 2131886255;
	public static final int DrivingLicenseSecondPage = 2131886256;
	/**
	 * EWord (2131886257) comes before Edit (2131886258) because uppercase 'W' sorts below
	 * lowercase 'd'. The related GenerateEWordSuccess and TipEWordSearchFrom sit far away, in
	 * their own alphabetical places.
	 */
	public static final int EWord = 2131886257;
	public static final int Edit = 2131886258;
	public static final int Effects = 2131886259;
	public static final int ElfinCILIPINGTU = 2131886260;
	public static final int ElfinCILIPINGTUSlogan = 2131886261;
	public static final int ElfinbookNewVersion = 2131886262;
	public static final int ElfinbookShareDesc = 2131886263;
	public static final int ElfinbookShareTitle = 2131886264;
	public static final int ElfinbookUserAgreement = 2131886265;
	public static final int ElfinbookWebsiteLoginSuccess = 2131886266;
	public static final int Email = 2131886267;
	public static final int EnterContactWay = 2131886268;
	public static final int EnterEmail = 2131886269;
	public static final int EnterOriginalPWD = 2131886270;
	public static final int EnterPhone = 2131886271;
	public static final int EnterPhoneOrEmail = 2131886272;
	public static final int EnterPwd = 2131886273;
	public static final int EnterRedemptionCode = 2131886274;
	public static final int EraseWholeStroke = 2131886275;
	public static final int Exchange = 2131886276;
	public static final int ExchangePremium = 2131886277;
	public static final int ExchangePremiumDesc = 2131886278;
	public static final int ExchangeSuccess = 2131886279;
	public static final int ExchangeVIPWithBarcode = 2131886280;
	public static final int ExchangeVIPWithCode = 2131886281;
	public static final int ExpImmediately = 2131886282;
	public static final int Export = 2131886283;
	public static final int ExportEXCEL = 2131886284;
	public static final int ExportPiiic = 2131886285;
	public static final int ExportTXT = 2131886286;
	public static final int ExportWORD = 2131886287;
	/**
	 * 2131886289 does not appear anywhere in the class. The sequence jumps from FaceID
	 * (2131886288) straight to FacebookLogin (2131886290). Offsets counted across this point are
	 * off by one from the field's position in the list.
	 */
	public static final int FaceID = 2131886288;
	public static final int FacebookLogin = 2131886290;
	public static final int Feedback = 2131886291;
	public static final int FeedbackEamil = 2131886292;
	public static final int FeedbackOtherWay = 2131886293;
	public static final int FeedbackPlaceholder = 2131886294;
	public static final int FeedbackWechat = 2131886295;
	public static final int File = 2131886296;
	public static final int FileConvert = 2131886297;
	public static final int FileName = 2131886298;
	public static final int FileShareExpiryDate = 2131886299;
	public static final int FileTools = 2131886300;
	public static final int FileWidgetExtTitle = 2131886301;
	public static final int Fill = 2131886302;
	public static final int FingerSetting = 2131886303;
	public static final int FingerSettingDesc = 2131886304;
	public static final int FingerprintSucces = 2131886305;
	public static final int Finish = 2131886306;
	public static final int FirstPage = 2131886307;
	public static final int Folder = 2131886308;
	public static final int FolderName = 2131886309;
	public static final int Font = 2131886310;
	public static final int FontSize = 2131886311;
	public static final int ForgetPassword = 2131886312;
	public static final int FreeShipping = 2131886313;
	public static final int FreeTrial = 2131886314;
	public static final int GeneralUser = 2131886315;
	public static final int GenerateEWordSuccess = 2131886316;
	public static final int GeneratingPDF = 2131886317;
	public static final int GeneratingPDFFailed = 2131886318;
	public static final int GetVCode = 2131886319;
	public static final int GetVIPForFree = 2131886320;
	public static final int GetVIPForFreeTip = 2131886321;
	public static final int GoInvite = 2131886322;
	public static final int GoRateNo = 2131886323;
	public static final int GoRateYes = 2131886324;
	public static final int GoScore = 2131886325;
	public static final int GoToSystemSettings = 2131886326;
	/**
	 * Another skipped value sits here. GoToSystemSettings is 2131886326 and GoogleLogin is
	 * 2131886328, so 2131886327 has no field. Together with the earlier skip, this is why a
	 * field's position and its offset from APPInfo disagree from this point on.
	 */
	public static final int GoogleLogin = 2131886328;
	public static final int Green = 2131886329;
	public static final int Grid = 2131886330;
	public static final int Handwriting = 2131886331;
	public static final int Help = 2131886332;
	public static final int Horizontal = 2131886333;
	/**
	 * HoursAgo is a blank final: it has no initializer, so the static block must assign it exactly
	 * once before initialization ends. Leaving out that assignment, or making it twice, is a
	 * compile error. Because it is not a constant expression, it cannot be a switch case label or
	 * an annotation value. Reading it loads the field at run time, which first triggers this
	 * class's initialization.
	 */
	public static final int HoursAgo;
	public static final int HouseholdRegister = 2131886335;
	public static final int IAPDesc = 2131886336;
	public static final int IAPFreeTrial = 2131886337;
	public static final int IDCard = 2131886338;
	public static final int IKnow = 2131886339;
	public static final int Ignore = 2131886340;
	public static final int ImageTools = 2131886341;
	public static final int Import = 2131886342;
	public static final int ImportAll = 2131886343;
	public static final int ImportFailed = 2131886344;
	public static final int ImportFromAlbum = 2131886345;
	public static final int ImportPDF = 2131886346;
	public static final int InvalidRect = 2131886347;
	public static final int InviteFriends = 2131886348;
	public static final int InvitePrize = 2131886349;
	public static final int JPGFile = 2131886350;
	public static final int JoinElfinbook = 2131886351;
	public static final int JumpToWechat = 2131886352;
	/**
	 * JustNow is the second blank final. Its value comes from the static block, and it slots into
	 * the gap between JumpToWechat (2131886352) and KeepAccessPartAlbum (2131886354). Code that
	 * needs a constant expression, such as a case label, cannot use it directly and has to compare
	 * with an if statement instead.
	 */
	public static final int JustNow;
	public static final int KeepAccessPartAlbum = 2131886354;
	public static final int KeepWaitin = 2131886355;
	public static final int Kerning = 2131886356;
	public static final int LCDWritingPadEffect = 2131886357;
	public static final int Language = 2131886358;
	public static final int LastSync = 2131886359;
	public static final int LearnMore = 2131886360;
	public static final int LearnNotStart = 2131886361;
	public static final int LearnWordAtElfinbook = 2131886362;
	public static final int LineSpacing = 2131886363;
	public static final int LinkValidityPeriod = 2131886364;
	public static final int List = 2131886365;
	public static final int LoadFailed = 2131886366;
	public static final int LoadFailedRetryTip = 2131886367;
	public static final int Loading = 2131886368;
	public static final int Login = 2131886369;
	public static final int LoginEntryTitle = 2131886370;
	public static final int LoginNow = 2131886371;
	public static final int Logout = 2131886372;
	public static final int LongPressSortTip = 2131886373;
	public static final int LongPressToDelImg = 2131886374;
	public static final int LongPresssToScanWord = 2131886375;
	public static final int LostOldMail = 2131886376;
	public static final int LostOldPhone = 2131886377;
	public static final int MailRegister = 2131886378;
	public static final int MakeA4ScanCopy = 2131886379;
	public static final int Mall = 2131886380;
	public static final int Manage = 2131886381;
	public static final int Merge = 2131886382;
	public static final int MergeSuccess = 2131886383;
	public static final int Message = 2131886384;
	/**
	 * MinutesAgo, like HoursAgo and JustNow, is assigned in the static block. Its value fills the
	 * hole between Message (2131886384) and ModifyMail (2131886386). Any new field in this
	 * position must either take a different number or leave this one alone, or two names would
	 * share one resource ID.
	 */
	public static final int MinutesAgo;
	public static final int ModifyMail = 2131886386;
	public static final int ModifyPhoneNum = 2131886387;
	public static final int ModifySuccess = 2131886388;
	public static final int ModifyUnlockGesture = 2131886389;
	public static final int More = 2131886390;
	public static final int MoreWays = 2131886391;
	public static final int Move = 2131886392;
	public static final int MoveHere = 2131886393;
	public static final int MoveSuccess = 2131886394;
	public static final int MoveTo = 2131886395;
	public static final int MoveToRecyleBinTip = 2131886396;
	public static final int MyAccount = 2131886397;
	public static final int MyCollectionDe = 2131886398;
	public static final int MyGotDe = 2131886399;
	public static final int MyStickers = 2131886400;
	public static final int MyTemplates = 2131886401;
	public static final int NO = 2131886402;
	public static final int NONetworkEmptyDataRetryTip = 2131886403;
	public static final int Navigate = 2131886404;
	public static final int NavigateToPage = 2131886405;
	public static final int NetworkUnavailable = 2131886406;
	public static final int NewPassword = 2131886407;
	public static final int NewPiiic = 2131886408;
	public static final int Next = 2131886409;
	public static final int Nickname = 2131886410;
	public static final int Nil = 2131886411;
	public static final int NoNewVersion = 2131886412;
	public static final int NoRecord = 2131886413;
	public static final int NoSearchResults = 2131886414;
	public static final int NotSet = 2131886415;
	public static final int NothingHere = 2131886416;
	/**
	 * The OCR-prefixed fields run from 2131886417 to 2131886419, ahead of OK (2131886420). At the
	 * second character, uppercase 'C' sorts before uppercase 'K'. Other OCR-related names such as
	 * BatchOCR, CancelOCR and the TipOCR entries lie elsewhere under their own initial letters.
	 */
	public static final int OCRAgain = 2131886417;
	public static final int OCRLanguage = 2131886418;
	public static final int OCRResults = 2131886419;
	public static final int OK = 2131886420;
	public static final int Open = 2131886421;
	public static final int OpenCellularSyncLimit = 2131886422;
	public static final int OpenNetworkTip = 2131886423;
	public static final int OpenURL = 2131886424;
	public static final int Or = 2131886425;
	public static final int Orange = 2131886426;
	public static final int OriginalPic = 2131886427;
	public static final int PDFAnnotate = 2131886428;
	public static final int PDFFile = 2131886429;
	public static final int PDFImport = 2131886430;
	public static final int PDFImportDataOversizeTip = 2131886431;
	public static final int PDFImportPageOversizeTip = 2131886432;
	public static final int PDFPreview = 2131886433;
	public static final int PDFSize = 2131886434;
	public static final int PDFSizeAuto = 2131886435;
	/**
	 * The PY-prefixed fields run from 2131886436 to 2131886441. They sit after PDFSizeAuto because
	 * 'Y' sorts above 'D', and before Page because uppercase 'Y' sorts below lowercase 'a'.
	 */
	public static final int PYCI = 2131886436;
	public static final int PYDIJIGUAN = 2131886437;
	public static final int PYDUOCICHUCUO = 2131886438;
	public static final int PYMEI = 2131886439;
	public static final int PYRIBANGPAIMING = 2131886440;
	public static final int PYTIEZHIGUAN = 2131886441;
	public static final int Page = 2131886442;
	public static final int PageTurningDirection = 2131886443;
	public static final int Painting = 2131886444;
	public static final int Paper = 2131886445;
	public static final int PaperCount = 2131886446;
	public static final int PaperReSyncFailedTip = 2131886447;
	public static final int PaperSyncFailedTip = 2131886448;
	public static final int PaperSyncSuccessTip = 2131886449;
	public static final int Passport = 2131886450;
	public static final int PaySuccess = 2131886451;
	public static final int Perpetual = 2131886452;
	public static final int Phone = 2131886453;
	public static final int PhoneNumRegister = 2131886454;
	public static final int PhotoLibrary = 2131886455;
	public static final int PicToEXCEL = 2131886456;
	public static final int PicToPDF = 2131886457;
	public static final int PicToWORD = 2131886458;
	public static final int Portal = 2131886459;
	public static final int Postil = 2131886460;
	public static final int PremiumUser = 2131886461;
	public static final int PrepareDataErrorTip = 2131886462;
	public static final int PrepareDataTip = 2131886463;
	public static final int Preview = 2131886464;
	public static final int PrivacyAlertMessage = 2131886465;
	public static final int PrivacyAlertMessage2 = 2131886466;
	public static final int PrivacyAlertTitle = 2131886467;
	public static final int PrivacyAndSecurity = 2131886468;
	public static final int PrivacyPolicy = 2131886469;
	public static final int Process = 2131886470;
	public static final int Processing = 2131886471;
	public static final int ProfileAbout = 2131886472;
	public static final int ProfileHelp = 2131886473;
	/**
	 * ProfileVIPDesc1 to 3 and ProfileVIPState1 to 3 each take three consecutive values:
	 * 2131886474 to 2131886476, then 2131886477 to 2131886479. Consecutive here does not mean any
	 * field promises a fixed stride, so each one should be read through its own name.
	 */
	public static final int ProfileVIPDesc1 = 2131886474;
	public static final int ProfileVIPDesc2 = 2131886475;
	public static final int ProfileVIPDesc3 = 2131886476;
	public static final int ProfileVIPState1 = 2131886477;
	public static final int ProfileVIPState2 = 2131886478;
	public static final int ProfileVIPState3 = 2131886479;
	public static final int Prompt = 2131886480;
	public static final int PullDownToSync = 2131886481;
	public static final int PullToAddNewPage = 2131886482;
	public static final int PurchaseSuccess = 2131886483;
	public static final int PurchasedSpace = 2131886484;
	public static final int Purple = 2131886485;
	public static final int QQ = 2131886486;
	public static final int QRCodeScan = 2131886487;
	public static final int QRCodeScanError = 2131886488;
	public static final int QRCodeScanResult = 2131886489;
	public static final int QRCodeScanResultNotElfinbook = 2131886490;
	public static final int QuickAccessCommonFunctions = 2131886491;
	public static final int QuickAccessRecentDocuments = 2131886492;
	public static final int Quit = 2131886493;
	public static final int RankingList = 2131886494;
	public static final int ReSend = 2131886495;
	public static final int ReSync = 2131886496;
	public static final int ReadAndAgree = 2131886497;
	public static final int RealeaseToDel = 2131886498;
	public static final int Recently = 2131886499;
	public static final int Recents = 2131886500;
	public static final int Recognize = 2131886501;
	public static final int Recommend = 2131886502;
	public static final int RecommendToFriends = 2131886503;
	public static final int RecoverSuccessNeedSyncTip = 2131886504;
	public static final int RecoverTo = 2131886505;
	public static final int RecoverToHere = 2131886506;
	public static final int RecoverToOldPath = 2131886507;
	public static final int RecoverToPath = 2131886508;
	public static final int RecycleBinOutOfDateTip = 2131886509;
	public static final int Recycled = 2131886510;
	public static final int Red = 2131886511;
	public static final int Redo = 2131886512;
	public static final int RedrawUnlockGesture = 2131886513;
	public static final int RefreshNoMoreData = 2131886514;
	public static final int Register = 2131886515;
	public static final int RegisterEntryTitle = 2131886516;
	public static final int Registering = 2131886517;
	public static final int ReleaseToAddNewPage = 2131886518;
	public static final int ReleaseToSync = 2131886519;
	public static final int RemainingDaysTip = 2131886520;
	public static final int RemovePortal = 2131886521;
	public static final int RemoveWatermark = 2131886522;
	public static final int Rename = 2131886523;
	public static final int ReselectOCRLanguage = 2131886524;
	public static final int ResetPwd = 2131886525;
	public static final int ResetPwdSuccess = 2131886526;
	public static final int ResourceLoading = 2131886527;
	public static final int Restore = 2131886528;
	public static final int RestoreFaild = 2131886529;
	public static final int RestoreSuccess = 2131886530;
	public static final int Retake = 2131886531;
	public static final int Retry = 2131886532;
	public static final int Rotate = 2131886533;
	public static final int SatisfactionSurvey = 2131886534;
	public static final int Saturation = 2131886535;
	public static final int Save = 2131886536;
	public static final int SaveFailed = 2131886537;
	public static final int SaveSuccess = 2131886538;
	public static final int SaveToAlbum = 2131886539;
	public static final int SaveToElfinbook = 2131886540;
	public static final int Saving = 2131886541;
	public static final int Scan = 2131886542;
	public static final int ScanImageToEXCEL = 2131886543;
	public static final int ScanImageToText = 2131886544;
	public static final int ScanSettings = 2131886545;
	public static final int Search = 2131886546;
	public static final int SearchPlaceholder = 2131886547;
	public static final int SecondPage = 2131886548;
	public static final int SelDoc = 2131886549;
	public static final int SelectDocument = 2131886550;
	public static final int SelectFolder = 2131886551;
	public static final int SelectMaskColor = 2131886552;
	public static final int SelectPaper = 2131886553;
	public static final int Selected = 2131886554;
	/**
	 * Send2Back (2131886555) and Send2Top (2131886556) come before SendFailed because the digit
	 * '2' (0x32) sorts below every letter. SendToBack (2131886561) and BringToTop (2131886149) are
	 * different fields with different values, so neither pair is interchangeable.
	 */
	public static final int Send2Back = 2131886555;
	public static final int Send2Top = 2131886556;
	public static final int SendFailed = 2131886557;
	public static final int SendFileToPC = 2131886558;
	public static final int SendSuccess = 2131886559;
	public static final int SendTextTo = 2131886560;
	public static final int SendToBack = 2131886561;
	public static final int Sent = 2131886562;
	public static final int SentToFriends = 2131886563;
	public static final int SetPwd = 2131886564;
	public static final int SetSuccess = 2131886565;
	public static final int SetUnlockGesture = 2131886566;
	public static final int Setting = 2131886567;
	public static final int SetupPortal = 2131886568;
	public static final int SeveralFileCount = 2131886569;
	public static final int Share = 2131886570;
	public static final int ShareFailed = 2131886571;
	public static final int ShareFileInvalid = 2131886572;
	public static final int ShareToFriends = 2131886573;
	public static final int ShareToU = 2131886574;
	public static final int ShowAPPInfo = 2131886575;
	public static final int ShowAll = 2131886576;
	public static final int ShowDocument = 2131886577;
	public static final int Signing = 2131886578;
	public static final int SinaWeibo = 2131886579;
	public static final int SingleShoot = 2131886580;
	public static final int Skip = 2131886581;
	public static final int SmartCutout = 2131886582;
	public static final int SmartCutoutTip = 2131886583;
	public static final int Sort = 2131886584;
	public static final int StartMaking = 2131886585;
	public static final int StartScanExp = 2131886586;
	public static final int StartSync = 2131886587;
	public static final int Stick = 2131886588;
	public static final int StickerRemoved = 2131886589;
	public static final int StillDelete = 2131886590;
	public static final int StorageManage = 2131886591;
	public static final int StrokeWidth = 2131886592;
	public static final int Style = 2131886593;
	public static final int StylusSetting = 2131886594;
	public static final int Success = 2131886595;
	public static final int Suggest = 2131886596;
	public static final int SyncFailed = 2131886597;
	public static final int SyncNeedLoginTip = 2131886598;
	public static final int SyncNow = 2131886599;
	public static final int SyncSettings = 2131886600;
	public static final int SyncSuccess = 2131886601;
	public static final int Syncing = 2131886602;
	public static final int Take = 2131886603;
	public static final int Template = 2131886604;
	public static final int TextWaterMarkPlaceholder = 2131886605;
	public static final int Thickness = 2131886606;
	public static final int ThirdPartyAccount = 2131886607;
	public static final int Thumbnail = 2131886608;
	public static final int Times = 2131886609;
	/**
	 * The Tip-prefixed run starts here at 2131886610 and ends at TipiOSSystemLimit, 2131886779.
	 * That is 170 consecutive values for 170 fields, with no skipped number inside the run.
	 */
	public static final int TipAccessAllAlbum = 2131886610;
	public static final int TipAccountCancelReviewing = 2131886611;
	public static final int TipAddQuickEntry = 2131886612;
	public static final int TipAddTemplate = 2131886613;
	public static final int TipAlbumVisitRestrict = 2131886614;
	public static final int TipAppNotInstalled = 2131886615;
	public static final int TipAppUpdateDownloadFailed = 2131886616;
	public static final int TipBannerBadNetowrk = 2131886617;
	public static final int TipBannerCloudSpace = 2131886618;
	public static final int TipBannerLogin = 2131886619;
	public static final int TipBannerNetowrkPremission = 2131886620;
	public static final int TipBannerVIPExpire = 2131886621;
	public static final int TipBatchOCRCountLimit = 2131886622;
	public static final int TipBatchOCRNeedVIP = 2131886623;
	public static final int TipBatchScanAuto = 2131886624;
	public static final int TipBatchScanChangeMode = 2131886625;
	public static final int TipBatchScanManual = 2131886626;
	public static final int TipBatchScanShootModeSwitch = 2131886627;
	public static final int TipBatchShootLimit = 2131886628;
	public static final int TipBindPhone = 2131886629;
	public static final int TipCache = 2131886630;
	public static final int TipCameraAuthority = 2131886631;
	public static final int TipCancelAccount = 2131886632;
	public static final int TipCannotUseCamera = 2131886633;
	public static final int TipCannotUsePhotoLibrary = 2131886634;
	public static final int TipCantSwitchScanMode = 2131886635;
	public static final int TipCellularSync = 2131886636;
	public static final int TipChangeBindEmail = 2131886637;
	public static final int TipChangeBindPhone = 2131886638;
	public static final int TipChangeEmail = 2131886639;
	public static final int TipChangePortalDocument = 2131886640;
	public static final int TipClearRecycled = 2131886641;
	public static final int TipClickLaunchAD = 2131886642;
	public static final int TipCloudSpaceFullAlert = 2131886643;
	public static final int TipCodeScanGuide = 2131886644;
	public static final int TipCodeScanGuideVIPUpgrade = 2131886645;
	public static final int TipCodeScanGuideWebLogin = 2131886646;
	public static final int TipConfirmLogout = 2131886647;
	public static final int TipConfirmPaperRestore = 2131886648;
	public static final int TipConfirmRestore = 2131886649;
	public static final int TipConnectLess = 2131886650;
	public static final int TipConnectWX = 2131886651;
	public static final int TipConvertToWritingPad = 2131886652;
	public static final int TipCopyPasteboardSuccess = 2131886653;
	public static final int TipDeepClean = 2131886654;
	public static final int TipDeepCleanConfirm = 2131886655;
	public static final int TipDeleteAllPapers = 2131886656;
	public static final int TipDeleteConfirm = 2131886657;
	public static final int TipDeleteFileNotLogin = 2131886658;
	public static final int TipDifferentPassword = 2131886659;
	public static final int TipDisabledInSplitView = 2131886660;
	public static final int TipDisagreePrivacyAlert = 2131886661;
	public static final int TipDocInFolderLimit = 2131886662;
	public static final int TipDocMerge = 2131886663;
	public static final int TipDocNameDupOrExist = 2131886664;
	public static final int TipDocPaperLimit = 2131886665;
	public static final int TipDownloadPhotoFromiCloud = 2131886666;
	public static final int TipDrawInconsistent = 2131886667;
	public static final int TipEWordSearchFrom = 2131886668;
	public static final int TipEmptyNickname = 2131886669;
	public static final int TipEnableTouchID = 2131886670;
	public static final int TipErrorCode = 2131886671;
	public static final int TipErrorEmail = 2131886672;
	public static final int TipErrorPhone = 2131886673;
	public static final int TipFeedbackFormatLimit1 = 2131886674;
	public static final int TipFeedbackFormatLimit2 = 2131886675;
	public static final int TipFeedbackSendSuccess = 2131886676;
	public static final int TipFileMove = 2131886677;
	public static final int TipFileNameEmpty = 2131886678;
	public static final int TipFileNameLengthLimit = 2131886679;
	public static final int TipFileSyncDelete = 2131886680;
	public static final int TipFindBarVIPCode = 2131886681;
	public static final int TipFindVIPCode = 2131886682;
	public static final int TipFingerprintTryAgain = 2131886683;
	public static final int TipFolderInFolderLimit = 2131886684;
	public static final int TipFolderLayerLimit = 2131886685;
	public static final int TipFolderNameDupOrExist = 2131886686;
	public static final int TipGetRated = 2131886687;
	public static final int TipGiveUpContinuousShoot = 2131886688;
	public static final int TipGuideSuccessTip = 2131886689;
	public static final int TipHaveProblem = 2131886690;
	public static final int TipImageSizeUnacceptable = 2131886691;
	public static final int TipImportPDF = 2131886692;
	public static final int TipImportSelectCount = 2131886693;
	public static final int TipJoinVIPCloudSpace = 2131886694;
	public static final int TipListenStory = 2131886695;
	public static final int TipLoginExpired = 2131886696;
	public static final int TipLoginGift = 2131886697;
	public static final int TipMaxImageImportSelect = 2131886698;
	public static final int TipMaxSelectCount = 2131886699;
	public static final int TipMemberPaySuccess = 2131886700;
	public static final int TipMinImageImportSelect = 2131886701;
	public static final int TipMoveAllPapers = 2131886702;
	public static final int TipNamePaper = 2131886703;
	public static final int TipNeedLandscape = 2131886704;
	public static final int TipNotEnoughStorageSpace = 2131886705;
	public static final int TipNotLogin = 2131886706;
	public static final int TipNotificationPremission = 2131886707;
	public static final int TipOCRNeedLogin = 2131886708;
	public static final int TipOCRNeedVIP = 2131886709;
	public static final int TipOCRResultEdit = 2131886710;
	public static final int TipOCRResultEmpty = 2131886711;
	public static final int TipOCRResultEmptyStart = 2131886712;
	public static final int TipOCRUseData = 2131886713;
	public static final int TipOpenCellularSync = 2131886714;
	public static final int TipOriginalPWDWrong = 2131886715;
	public static final int TipPDFNotSupportSync = 2131886716;
	public static final int TipPaperMove = 2131886717;
	public static final int TipPaperPortalPutIn = 2131886718;
	public static final int TipPasswordFormat = 2131886719;
	public static final int TipPasswordNoChange = 2131886720;
	public static final int TipPayWrong = 2131886721;
	public static final int TipPicNoBorder = 2131886722;
	public static final int TipPortalHelpGuide = 2131886723;
	public static final int TipPortalUseFor = 2131886724;
	public static final int TipPressAgainToExit = 2131886725;
	public static final int TipPressToEditImage = 2131886726;
	public static final int TipPressToEditText = 2131886727;
	public static final int TipQuickEntryAddLimit = 2131886728;
	public static final int TipReadAgreementPrivacyPolicy = 2131886729;
	public static final int TipRegisterAgreement = 2131886730;
	public static final int TipRemovePortal = 2131886731;
	public static final int TipRemoveWatermark = 2131886732;
	public static final int TipRenewalVIPCloudSpace = 2131886733;
	public static final int TipResumeLastWritingPad = 2131886734;
	public static final int TipScanToLoginWeb = 2131886735;
	public static final int TipSendCode = 2131886736;
	public static final int TipSendFileToPC = 2131886737;
	public static final int TipSetUnlockGes = 2131886738;
	public static final int TipSetupPortal = 2131886739;
	public static final int TipSetupPortal2 = 2131886740;
	public static final int TipSetupPortalConfirm = 2131886741;
	public static final int TipShareDoc = 2131886742;
	public static final int TipShareLinkExpire = 2131886743;
	public static final int TipSomethingWrong = 2131886744;
	public static final int TipSourceDocTargetDocSame = 2131886745;
	public static final int TipSwitchPortal = 2131886746;
	public static final int TipSyncFailMissImageSuggest = 2131886747;
	public static final int TipSyncFailNetworkSuggest = 2131886748;
	public static final int TipSyncFailReason = 2131886749;
	public static final int TipSyncFailReasonMissImage = 2131886750;
	public static final int TipSyncFailReasonNetwork = 2131886751;
	public static final int TipSyncFailReasonSpaceFull = 2131886752;
	public static final int TipSyncFailSpaceFullSuggest = 2131886753;
	public static final int TipTurnUpVolume = 2131886754;
	public static final int TipUnclassDocLimit = 2131886755;
	public static final int TipUseOnlyAndroidM = 2131886756;
	public static final int TipVCodeNotVipCode = 2131886757;
	public static final int TipVIPExchangeToScan = 2131886758;
	public static final int TipVIPStickerRenew = 2131886759;
	public static final int TipWaitOCRFinish = 2131886760;
	public static final int TipWaitSyncFinish = 2131886761;
	public static final int TipWelcomeToElfinbook = 2131886762;
	/**
	 * The three TipWhatsNewIn3_5_0 fields differ only in their final digit and take 2131886763,
	 * 2131886764 and 2131886765. The underscores and digits sort below every letter, so these come
	 * ahead of TipWordGameScanState1.
	 */
	public static final int TipWhatsNewIn3_5_0_1 = 2131886763;
	public static final int TipWhatsNewIn3_5_0_2 = 2131886764;
	public static final int TipWhatsNewIn3_5_0_3 = 2131886765;
	/**
	 * Two separate numbered series follow. TipWordGameScanState1 and 2 are 2131886766 and
	 * 2131886767. TipWordScanState1 to 5 run from 2131886770 to 2131886774, separated by the two
	 * TipWordScanDownModel entries. Code that walks one series must not step into the other.
	 */
	public static final int TipWordGameScanState1 = 2131886766;
	public static final int TipWordGameScanState2 = 2131886767;
	public static final int TipWordScanDownModel = 2131886768;
	public static final int TipWordScanDownModelNetwork = 2131886769;
	public static final int TipWordScanState1 = 2131886770;
	public static final int TipWordScanState2 = 2131886771;
	public static final int TipWordScanState3 = 2131886772;
	public static final int TipWordScanState4 = 2131886773;
	public static final int TipWordScanState5 = 2131886774;
	public static final int TipWordScanYIZHICHUCUO = 2131886775;
	public static final int TipWritingPadAutoSave = 2131886776;
	public static final int TipWritingPadClose = 2131886777;
	public static final int TipWritingPadNew = 2131886778;
	/**
	 * TipiOSSystemLimit comes after TipWritingPadNew even though 'i' looks earlier alphabetically.
	 * Lowercase 'i' (0x69) sorts above uppercase 'W' (0x57), which makes it the last Tip entry at
	 * 2131886779.
	 */
	public static final int TipiOSSystemLimit = 2131886779;
	public static final int ToEXCEL = 2131886780;
	public static final int ToEXCELTitle = 2131886781;
	public static final int ToWORD = 2131886782;
	public static final int Today = 2131886783;
	public static final int TodayLearn = 2131886784;
	public static final int TodaySpell = 2131886785;
	public static final int TotalLearn = 2131886786;
	public static final int TotalSpell = 2131886787;
	public static final int TouchFingerprintSensor = 2131886788;
	public static final int TouchID = 2131886789;
	public static final int TouchOrFaceID = 2131886790;
	public static final int UnStick = 2131886791;
	public static final int Unbind = 2131886792;
	public static final int UnbindThirdPartyAccountConfirm = 2131886793;
	public static final int Unbound = 2131886794;
	public static final int Undo = 2131886795;
	public static final int UndoAndRedo = 2131886796;
	public static final int UndoRedoGestureTip = 2131886797;
	public static final int UnlockGesture = 2131886798;
	public static final int UnsupportedFileType = 2131886799;
	public static final int UpdateNow = 2131886800;
	public static final int UpdateTime = 2131886801;
	public static final int UpgradeCloudSpace = 2131886802;
	public static final int UpgradeDataTip = 2131886803;
	public static final int UpgradeNow = 2131886804;
	public static final int UploadSuccess = 2131886805;
	public static final int UseDemoFile = 2131886806;
	public static final int UseMail = 2131886807;
	public static final int UsePhone = 2131886808;
	public static final int Used = 2131886809;
	public static final int UsedCloudSpace = 2131886810;
	public static final int UserAgreement = 2131886811;
	public static final int UserProfile = 2131886812;
	public static final int UserRights = 2131886813;
	public static final int Utilities = 2131886814;
	public static final int VCode = 2131886815;
	public static final int VIPAgreement = 2131886816;
	public static final int VIPExchange = 2131886817;
	public static final int VIPExchangeScan = 2131886818;
	public static final int VIPPackage = 2131886819;
	public static final int VIPRemoveAD = 2131886820;
	public static final int VIPService = 2131886821;
	public static final int VIPSpace = 2131886822;
	public static final int VIPUpdate = 2131886823;
	public static final int VIPWelcomeState1 = 2131886824;
	public static final int VIPWelcomeState2 = 2131886825;
	public static final int VerifyEmail = 2131886826;
	public static final int VerifyFailed = 2131886827;
	public static final int VerifyFingerprint = 2131886828;
	public static final int VerifyPhoneNumber = 2131886829;
	public static final int VerifyUnlockGesture = 2131886830;
	public static final int VerifyWithEmail = 2131886831;
	public static final int VerifyWithPhone = 2131886832;
	public static final int VersionUpdate = 2131886833;
	public static final int Vertical = 2131886834;
	public static final int View = 2131886835;
	public static final int WIFINetworkTip = 2131886836;
	public static final int WORDFile = 2131886837;
	public static final int WWANNetworkTip = 2131886838;
	public static final int WaterMarkDesc = 2131886839;
	public static final int WeChatPay = 2131886840;
	public static final int Wechat = 2131886841;
	public static final int WechatLogin = 2131886842;
	public static final int WechatMiniApps = 2131886843;
	public static final int WechatMoments = 2131886844;
	public static final int WechatNotInstalled = 2131886845;
	public static final int WordGameDescLevel1 = 2131886846;
	public static final int WordGameDescLevel2 = 2131886847;
	public static final int WordGameDescLevel3 = 2131886848;
	public static final int WordGameRankingListShareDesc = 2131886849;
	public static final int WordGameRankingListShareTitle = 2131886850;
	public static final int WordGameScan = 2131886851;
	public static final int WordScan = 2131886852;
	public static final int WordScanListen = 2131886853;
	public static final int Write = 2131886854;
	public static final int WritingPad = 2131886855;
	public static final int WritingPadDefaultSize = 2131886856;
	public static final int WritingPadDot = 2131886857;
	public static final int WritingPadGrid = 2131886858;
	public static final int WritingPadLine = 2131886859;
	public static final int WrongPassword = 2131886860;
	public static final int YES = 2131886861;
	/**
	 * Year (2131886862) and Day (2131886221) sit far apart because only the name decides the
	 * position. The related Today and Yesterday also land in their own alphabetical places rather
	 * than next to one another.
	 */
	public static final int Year = 2131886862;
	public static final int Yellow = 2131886863;
	/**
	 * Yesterday is the last blank final. The static block sets it to 2131886864, between Yellow
	 * (2131886863) and YouHaveNotSel (2131886865). Reading it from another class fetches the field
	 * at run time, so a change here reaches callers without recompiling them. The other fields
	 * don't work that way.
	 */
	public static final int Yesterday;
	public static final int YouHaveNotSel = 2131886865;
	public static final int YouHaveSelectTheFolder = 2131886866;
	/**
	 * The lowercase-named fields begin here at 2131886867, right after the last uppercase-led
	 * name, YouHaveSelectTheFolder (2131886866). Every lowercase first letter sorts above every
	 * uppercase one. From APPInfo up to this point the values climb by one, skipping only
	 * 2131886289 and 2131886327.
	 */
	public static final int abc_action_bar_home_description = 2131886867;
	public static final int abc_action_bar_up_description = 2131886868;
	public static final int abc_action_menu_overflow_description = 2131886869;
	public static final int abc_action_mode_done = 2131886870;
	public static final int abc_activity_chooser_view_see_all = 2131886871;
	public static final int abc_activitychooserview_choose_application = 2131886872;
	public static final int abc_capital_off = 2131886873;
	public static final int abc_capital_on = 2131886874;
	public static final int abc_menu_alt_shortcut_label = 2131886875;
	public static final int abc_menu_ctrl_shortcut_label = 2131886876;
	public static final int abc_menu_delete_shortcut_label = 2131886877;
	public static final int abc_menu_enter_shortcut_label = 2131886878;
	public static final int abc_menu_function_shortcut_label = 2131886879;
	public static final int abc_menu_meta_shortcut_label = 2131886880;
	public static final int abc_menu_shift_shortcut_label = 2131886881;
	public static final int abc_menu_space_shortcut_label = 2131886882;
	public static final int abc_menu_sym_shortcut_label = 2131886883;
	public static final int abc_prepend_shortcut_label = 2131886884;
	public static final int abc_search_hint = 2131886885;
	public static final int abc_searchview_description_clear = 2131886886;
	public static final int abc_searchview_description_query = 2131886887;
	public static final int abc_searchview_description_search = 2131886888;
	public static final int abc_searchview_description_submit = 2131886889;
	public static final int abc_searchview_description_voice = 2131886890;
	public static final int abc_shareactionprovider_share_with = 2131886891;
	public static final int abc_shareactionprovider_share_with_application = 2131886892;
	public static final int abc_toolbar_collapse_description = 2131886893;
	/**
	 * Four values, 2131886894 to 2131886897, have no field. The jump goes from
	 * abc_toolbar_collapse_description (2131886893) to app_name (2131886898). Unlike the earlier
	 * skips, the lowercase part of the list has many such gaps, so positions and values drift
	 * further apart from here on.
	 */
	public static final int app_name = 2131886898;
	public static final int app_package_name = 2131886899;
	public static final int app_provider = 2131886900;
	public static final int appbar_scrolling_view_behavior = 2131886901;
	public static final int becomeOpinionLeader = 2131886902;
	public static final int bottom_sheet_behavior = 2131886903;
	public static final int bottomsheet_action_expand_halfway = 2131886904;
	/**
	 * Here 2131886905 to 2131886908 are skipped. The value goes from
	 * bottomsheet_action_expand_halfway (2131886904) to character_counter_content_description
	 * (2131886909).
	 */
	public static final int character_counter_content_description = 2131886909;
	public static final int character_counter_overflowed_content_description = 2131886910;
	public static final int character_counter_pattern = 2131886911;
	public static final int chip_text = 2131886912;
	public static final int clear_text_end_icon_content_description = 2131886913;
	/**
	 * A longer gap precedes the common_permission group. Sixteen values, 2131886914 to 2131886929,
	 * have no field. The group itself then runs without a break from 2131886930 to 2131886946.
	 */
	public static final int common_permission_all_file_access = 2131886930;
	public static final int common_permission_allow_notifications = 2131886931;
	public static final int common_permission_allow_notifications_access = 2131886932;
	public static final int common_permission_apps_with_usage_access = 2131886933;
	public static final int common_permission_camera = 2131886934;
	public static final int common_permission_colon = 2131886935;
	public static final int common_permission_comma = 2131886936;
	public static final int common_permission_denied = 2131886937;
	public static final int common_permission_description_title = 2131886938;
	public static final int common_permission_fail_hint = 2131886939;
	public static final int common_permission_get_installed_apps = 2131886940;
	public static final int common_permission_granted = 2131886941;
	public static final int common_permission_install_unknown_apps = 2131886942;
	public static final int common_permission_manual_assign_fail_hint = 2131886943;
	public static final int common_permission_manual_fail_hint = 2131886944;
	public static final int common_permission_storage = 2131886945;
	public static final int common_permission_unknown = 2131886946;
	/**
	 * The values 2131886947 to 2131886959 are not used. error_icon_content_description starts
	 * again at 2131886960, after common_permission_unknown at 2131886946.
	 */
	public static final int error_icon_content_description = 2131886960;
	public static final int exposed_dropdown_menu_content_description = 2131886961;
	public static final int fab_transformation_scrim_behavior = 2131886962;
	public static final int fab_transformation_sheet_behavior = 2131886963;
	/**
	 * The sequence jumps from fab_transformation_sheet_behavior (2131886963) to
	 * hide_bottom_view_on_scroll_behavior (2131886981), skipping 2131886964 to 2131886980. Another
	 * large skip, 2131886982 to 2131887008, comes before icon_content_description.
	 */
	public static final int hide_bottom_view_on_scroll_behavior = 2131886981;
	public static final int icon_content_description = 2131887009;
	public static final int item_view_role_description = 2131887010;
	public static final int material_clock_display_divider = 2131887011;
	public static final int material_clock_toggle_content_description = 2131887012;
	public static final int material_hour_selection = 2131887013;
	public static final int material_hour_suffix = 2131887014;
	public static final int material_minute_selection = 2131887015;
	public static final int material_minute_suffix = 2131887016;
	/**
	 * The values 2131887017 to 2131887021 are skipped between material_minute_suffix (2131887016)
	 * and material_slider_range_end (2131887022). The material_timepicker fields then continue in
	 * a row up to 2131887030.
	 */
	public static final int material_slider_range_end = 2131887022;
	public static final int material_slider_range_start = 2131887023;
	public static final int material_timepicker_am = 2131887024;
	public static final int material_timepicker_clock_mode_description = 2131887025;
	public static final int material_timepicker_hour = 2131887026;
	public static final int material_timepicker_minute = 2131887027;
	public static final int material_timepicker_pm = 2131887028;
	public static final int material_timepicker_select_time = 2131887029;
	public static final int material_timepicker_text_input_mode_description = 2131887030;
	/**
	 * 2131887031 to 2131887044 have no field. The mtrl group starts at 2131887045 and runs in a
	 * row through mtrl_picker_toggle_to_year_selection at 2131887079.
	 */
	public static final int mtrl_badge_numberless_content_description = 2131887045;
	public static final int mtrl_chip_close_icon_content_description = 2131887046;
	public static final int mtrl_exceed_max_badge_number_content_description = 2131887047;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131887048;
	public static final int mtrl_picker_a11y_next_month = 2131887049;
	public static final int mtrl_picker_a11y_prev_month = 2131887050;
	public static final int mtrl_picker_announce_current_selection = 2131887051;
	public static final int mtrl_picker_cancel = 2131887052;
	public static final int mtrl_picker_confirm = 2131887053;
	public static final int mtrl_picker_date_header_selected = 2131887054;
	public static final int mtrl_picker_date_header_title = 2131887055;
	public static final int mtrl_picker_date_header_unselected = 2131887056;
	public static final int mtrl_picker_day_of_week_column_header = 2131887057;
	public static final int mtrl_picker_invalid_format = 2131887058;
	public static final int mtrl_picker_invalid_format_example = 2131887059;
	public static final int mtrl_picker_invalid_format_use = 2131887060;
	public static final int mtrl_picker_invalid_range = 2131887061;
	public static final int mtrl_picker_navigate_to_year_description = 2131887062;
	public static final int mtrl_picker_out_of_range = 2131887063;
	public static final int mtrl_picker_range_header_only_end_selected = 2131887064;
	public static final int mtrl_picker_range_header_only_start_selected = 2131887065;
	public static final int mtrl_picker_range_header_selected = 2131887066;
	public static final int mtrl_picker_range_header_title = 2131887067;
	public static final int mtrl_picker_range_header_unselected = 2131887068;
	public static final int mtrl_picker_save = 2131887069;
	public static final int mtrl_picker_text_input_date_hint = 2131887070;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131887071;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131887072;
	public static final int mtrl_picker_text_input_day_abbr = 2131887073;
	public static final int mtrl_picker_text_input_month_abbr = 2131887074;
	public static final int mtrl_picker_text_input_year_abbr = 2131887075;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887076;
	public static final int mtrl_picker_toggle_to_day_selection = 2131887077;
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131887078;
	public static final int mtrl_picker_toggle_to_year_selection = 2131887079;
	/**
	 * 2131887080 to 2131887082 are skipped before password_toggle_content_description
	 * (2131887083). The four path_password fields after it run in a row to 2131887087.
	 */
	public static final int password_toggle_content_description = 2131887083;
	public static final int path_password_eye = 2131887084;
	public static final int path_password_eye_mask_strike_through = 2131887085;
	public static final int path_password_eye_mask_visible = 2131887086;
	public static final int path_password_strike_through = 2131887087;
	/**
	 * Single values are skipped near the end: 2131887088 before qmui_cancel (2131887089),
	 * 2131887091 before search_menu_title (2131887092), and 2131887093 to 2131887094 before the
	 * last field.
	 */
	public static final int qmui_cancel = 2131887089;
	public static final int qmui_tool_fixellipsize = 2131887090;
	public static final int search_menu_title = 2131887092;
	/**
	 * status_bar_notification_info_overflow holds the largest value in the class, 2131887095. That
	 * is 1015 above APPInfo's 2131886080, and the whole range stays below Integer.MAX_VALUE
	 * (2147483647), so every ID fits in a positive int.
	 */
	public static final int status_bar_notification_info_overflow = 2131887095;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// The JVM runs this block once, the first time the class is initialized, and these four
		// stores are the only writes to those fields. 2131886334 fills the gap between Horizontal
		// (2131886333) and HouseholdRegister (2131886335). A reader from another class only sees
		// the value after this block has run, which the JVM ensures by initializing the class
		// before the first read.
		HoursAgo = 2131886334;
		// 2131886353 sits between JumpToWechat (2131886352) and KeepAccessPartAlbum (2131886354),
		// so the run stays unbroken there as well. Each blank final here needs exactly one
		// assignment on every path, which this straight-line block provides.
		JustNow = 2131886353;
		// 2131886385 lies between Message (2131886384) and ModifyMail (2131886386). Changing this
		// number, or adding another field with the same number, would make two names share one
		// resource or leave a hole in the run.
		MinutesAgo = 2131886385;
		// 2131886864 lies between Yellow (2131886863) and YouHaveNotSel (2131886865). This is the
		// last store, so once the block finishes all four blank finals hold their final values.
		Yesterday = 2131886864;
	}
}
