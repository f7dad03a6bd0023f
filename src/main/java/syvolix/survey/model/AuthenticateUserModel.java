/*
 * Holds the parsed Login answer: a status and message, plus the user's name and id on success, or
 * an error message on failure.
 */
package syvolix.survey.model;

/**
 * The service's answer to Login; on success responseString.userData names the user.
 */
public class AuthenticateUserModel {

    private ResponseString responseString;
    private String errorMsg;

    public ResponseString getResponseString() {
        return responseString;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Extends RegisterModel's answer, so status and successMsg come along with userData.
     */
    public static class ResponseString extends RegisterModel.ResponseString {
        private UserData userData;

        public UserData getUserData() {
            return userData;
        }
    }

    public static class UserData {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
