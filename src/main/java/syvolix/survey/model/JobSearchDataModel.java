/*
 * Holds the parsed answer of the job list calls: a status, a message and a list of jobs, or an
 * error message. Each TopJob is one job, with every value kept as a string.
 */
package syvolix.survey.model;

import java.util.List;

/**
 * The service's answer to getTopJobs, searchJob and getAppliedJob: responseString.topJobs holds
 * the jobs.
 */
public class JobSearchDataModel {

    private ResponseString responseString;
    private String errorMsg;

    public ResponseString getResponseString() {
        return responseString;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static class ResponseString extends RegisterModel.ResponseString {
        /**
         * Screens refer to a job by its index in this list, which they pass as the "position"
         * extra.
         */
        private List<TopJob> topJobs;

        public List<TopJob> getTopJobs() {
            return topJobs;
        }
    }

    public static class TopJob {
        private String jobId;
        private String jobTitle;
        private String companyName;
        private String location;
        private String experience;
        private String salary;
        private String jobDescription;
        /**
         * Holds "Yes" once the user has applied for the job; it is a string, not a boolean.
         */
        private String isAlreadyApplied;
        /**
         * The visa and medical status screen shows this as the application's date. It also shows
         * the two status fields below, which read "Pending" on a new application.
         */
        private String appliedOn;
        private String visaStatus;
        private String medicalStatus;

        public String getJobId() {
            return jobId;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getLocation() {
            return location;
        }

        public String getExperience() {
            return experience;
        }

        public String getSalary() {
            return salary;
        }

        public String getJobDescription() {
            return jobDescription;
        }

        public String getIsAlreadyApplied() {
            return isAlreadyApplied;
        }

        public String getAppliedOn() {
            return appliedOn;
        }

        public String getVisaStatus() {
            return visaStatus;
        }

        public String getMedicalStatus() {
            return medicalStatus;
        }
    }
}
