package syvolix.survey.model;

/**
 * The service's answer to signUp: {"responseString": {"status", "successMsg"}, "errorMsg"}.
 * status is the string "true" or "false"; errorMsg says why on "false".
 */
public class RegisterModel {

    private ResponseString responseString;
    private String errorMsg;

    public ResponseString getResponseString() {
        return responseString;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static class ResponseString {
        private String status;
        private String successMsg;

        public String getStatus() {
            return status;
        }

        public String getSuccessMsg() {
            return successMsg;
        }
    }
}
