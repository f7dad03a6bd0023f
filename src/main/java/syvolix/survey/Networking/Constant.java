/*
 * Collects the web service base URL, the method names appended to it, the texts shown in progress
 * dialogs and toasts, and the keys for request parameters and JSON fields. A request URL is
 * END_URL followed by a method name, as the top-jobs task builds it.
 */
package syvolix.survey.Networking;

public class Constant {

	// constants

	/******************* BASE URL(DOMAIN/IP ADDRESS) **************************/

	public static final String END_URL = "https://api.portal.example/Service1.asmx/";


	/*************** TAGS Of WEB METHODS (URL DISCRIPTION) ********************/

	public static final String KK_Login=					"Login";
	/**
	 * Each method name is appended directly to END_URL, which already ends with a slash, so no
	 * separator is added.
	 */
	public static final String KK_signUp=					"signUp";
	public static final String KK_forgotPass=				"forgotPass";
	public static final String KK_getTopJobs=				"getTopJobs";
	public static final String KK_getAppliedJob=			"getAppliedJob";
	public static final String KK_applyJob=					"applyJob";
	
	/******************* CONSTANT FOR SERVER CONNECTIVITY *****************/

	public static final String SERVER_USER_NAME = "";
	public static final String SERVER_PASS = "";
	// for showing progressDialog
	public static final String KEY_LOADING = "Loading please wait...";
	public static final String From_searching = "Searching please wait...";
	/**
	 * Fallback toast text when a reply cannot be parsed into a model.
	 */
	public static final String KEY_SERVER_ERROR = "Some thing wrong happened on server side.";
	public static final String KEY_Authenticating = "Signing In please wait...";
	public static final String KEY_Applying = "Applying please wait...";
	public static final String From_please_wait = "Please wait...";
	public static final String From_android = "android";
	/******************* Key FOR Field Name In DataBase ********************/
	/*
	 * a key is constant string which used as json object key to get value
	 * respect to that key
	 */
	public static final String DISC_REGISTER_USER = "registerUser";

	public static final String KEY_shopAddress = "shopAddress";
	public static final String KEY_shopName = "shopName";
	public static final String KEY_PIN_CODE = "pinCode";
	public static final String KEY_shopType = "shopType";
	public static final String KEY_SEARCH_TEXT = "searchText";
	// Register User Key
	public static final String KEY_User_Name = "username";
	/**
	 * The wire names here differ from the constant names (KEY_Email sends "Uname", KEY_Password
	 * sends "Upass"); the server matches the string values, not the Java names.
	 */
	public static final String KEY_Email = "Uname";
	public static final String KEY_Mobile = "mobile";
	public static final String KEY_Password = "Upass";
	/**
	 * Differs from KEY_userId only in letter case; since keys are compared exactly, the two are
	 * not interchangeable.
	 */
	public static final String KEY_User_ID = "userid";
	public static final String KEY_Salary = "salary";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_Device_Name = "deviceName";

	/******************* For WebServices Url *****************/
	public static final String DISC_pinCodes = "pinCodes";
	public static final String DISC_advertizement = "advertizement";
	public static final String DISC_searchByLocation = "searchByLocation";
	/**
	 * Unlike the other method names, this one ends with a slash, so anything appended after it
	 * becomes a further path segment.
	 */
	public static final String DISC_shopsuggestion = "shopsuggestion/";
	// Login user input key in webservices
	public static final String KEY_email = "email";
	public static final String KEY_password = "password";
	// regiter user key
	public static final String KEY_fname = "fname";
	public static final String KEY_lname = "lname";
	public static final String KEY_contactno = "contactno";
	// search shop key
	public static final String KEY_shopdescription = "shopdescription";
	public static final String KEY_locationName = "locationName";

	public static final String KEY_searchString = "searchString";
	public static final String KEY_searchJob = "searchJob";
	/**
	 * The parameter name under which the top-jobs task posts the stored user id.
	 */
	public static final String KEY_userId = "userId";
	public static final String KEY_jobId = "jobId";

	// input key in forgot pass
	public static final String KEY_eMailId = "eMailId";

	public static final String KEY_visaMedicalStatus = "visaMedicalStatus";
	public static final String KEY_passPortNo = "passPortNo";
	public static final String KEY_nationality = "nationality";
	public static final String KEY_gender = "gender";

}
