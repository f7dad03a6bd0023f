package syvolix.survey.model;

/**
 * The service's answer to applyJob, of the same shape as RegisterModel.
 */
public class ApplyJobDataModel extends RegisterModel {
}
