/*
 * Holds the SDK's warning and error texts, plus its name, as public static final String constants
 * with no methods or state; since they are compile-time constants, their values are copied into
 * every class that reads them.
 */
package com.veldavex.sdk;

/**
 * Class with All warning messages
 */
public class ErrorMessage {
    // module
    public static final String MODULE = "SDKNoduleSettings";

    // init helper
    public static final String INIT_HELPER = "Please call following method using your module settings: \n" +
            ".getInstance().configInit(YOUR_APP_ID, YOUR_SECRET_KEY, YOUR_PUB_ID, YOUR_USER_ID)";

    // invalid JSON
    public static final String INVALID_JSON = "Invalid JSON response";

    // monetization tool wrong
    public static final String JSON_RESPONSE_MONETIZATION_TOOL = "Wrong monetization tool";
    /**
     * Longer counterpart of JSON_RESPONSE_MONETIZATION_TOOL; the error code 111 exists only inside
     * this literal.
     */
    public static final String MONETIZATION_TOOL = "Incorrect Monetization Tool Error! Please send us a message with Error code 111. ";

    // invalid country code
    public static final String INVALID_ISO_COUNTRY_CODE = "You have set invalid country code.\n" +
            "Please set parameter using ISO 3166-1 alpha-2 codes standard.";

    // offers monetization tool
    public static final String NO_OFFERS = "Sorry, there are no offers for your location at the moment, try again later";
    public static final String SOMETHING_WENT_WRONG = "Sorry, something went wrong, please try again later";

    public static final String SERVER_ERROR = "There was an error while accessing the server. Please try again.";


    // User Conversions
    public static final String USER_CONVERSIONS_ERROR = "Error on Getting User Conversions. Please try again later.";
    /**
     * The pattern in the text means a four-digit year, two-digit month and two-digit day joined by
     * hyphens.
     */
    public static final String USER_CONVERSIONS_INVALID_DATE = "Invalid Date! Date format should be yyyy-MM-dd";
    public static final String USER_CONVERSIONS_ERROR_EMPTY_RESPONSE = "Invalid Response. Response is empty.";

    /**
     * The two literals are joined at compile time, and the trailing space in the first keeps the
     * sentences apart.
     */
    public static final String OFFER_URL_LOAD_FAIL = "There was a problem with the Offer URL. " +
            "Please reach out to the support team to let us know of the issue.";

    public static final String THREAD_ISSUE = "Thread Not running. Please try again.";

    public static final String CLEARTEXT = "Cleartext HTTP traffic not permitted. Please allow cleartext traffic.";


    /**
     * This is a product name, not a message, though it is kept among the messages.
     */
    public static final String SDK_NAME = "VeldaVex SDK";

    public static final String SOMETHING_WENT_WRONG_WITH_CONNECTION = "Something went wrong. There was an issue with the connection, please try again later.";

    public static final String NULL_ACTIVITY = "Error: NULL Activity or Context";

    /**
     * This covers a failed connection, while TIMEOUT_INTERNET_CONNECTION covers one closed after a
     * timeout.
     */
    public static final String CHECK_INTERNET_CONNECTION = "Connection failed. There was an error connecting to our servers.";

    public static final String TIMEOUT_INTERNET_CONNECTION = "Connection closed due to timeout. Please check your internet connection.";

    public static final String DATA_PARSE = "The request did not succeed, unable to parse the response";

    /**
     * Unlike INIT_HELPER, which explains how to initialise, this only states that initialisation
     * is missing.
     */
    public static final String OFFERWALL_NOT_INITIALIZED = "OfferWall SDK not initialized";

    public static final String NO_DATA_AD_CREDITS = "Sorry,  data about credits not found";
}
