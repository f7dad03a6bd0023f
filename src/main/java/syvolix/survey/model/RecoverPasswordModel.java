package syvolix.survey.model;

/**
 * The service's answer to forgotPass, of the same shape as RegisterModel.
 */
public class RecoverPasswordModel extends RegisterModel {
}
