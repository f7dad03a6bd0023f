// Stand-in for the app's web service (Service1.asmx), for tests and local runs; see README.md.
package jobservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A stand-in for the app's web service (Service1.asmx), which can't be reached here. It takes the
 * app's form-encoded posts at /Service1.asmx/<method> on 127.0.0.1 and answers with the JSON the
 * app's models read. Jobs come from stubs/jobs.json; users and applications are kept while it runs.
 * Run on its own: java jobservice.StandInService [port] [jobs file]
 */
public class StandInService implements HttpHandler {

    private static final String PREFIX = "/Service1.asmx/";

    private final List<Map<String, String>> jobs;
    private final Map<String, Map<String, String>> usersByEmail = new LinkedHashMap<>();
    /** userId to (jobId to application), in the order they were made. */
    private final Map<String, Map<String, Map<String, String>>> applications = new HashMap<>();
    private final HttpServer server;

    public StandInService(int port, String jobsFile) throws IOException {
        jobs = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(jobsFile)), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this);
        server.start();
    }

    /** The value for the app's survey.service.host setting, e.g. http://127.0.0.1:8080. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInService service = new StandInService(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/jobs.json");
        System.out.println("Stand-in service at " + service.getHost() + PREFIX);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> answer = answer(exchange.getRequestURI().getPath().substring(PREFIX.length()), form);
        byte[] body = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Map<String, Object> answer(String method, Map<String, String> form) {
        switch (method) {
            case "signUp": return signUp(form);
            case "Login": return login(form.get("Uname"), form.get("Upass"));
            case "forgotPass": return forgotPass(form.get("eMailId"));
            case "getTopJobs": return jobsAnswer(form.get("userId"), jobs, "No jobs available");
            case "searchJob": return searchJob(form);
            case "applyJob": return applyJob(form.get("userId"), form.get("jobId"), form.get("passPortNo"));
            case "getAppliedJob": return getAppliedJob(form.get("userId"));
            default: return null;
        }
    }

    private Map<String, Object> signUp(Map<String, String> form) {
        String email = value(form, "email");
        if (email.isEmpty() || value(form, "password").isEmpty()) {
            return refused("Email id and password are required");
        }
        if (usersByEmail.containsKey(key(email))) {
            return refused("This email id is already registered");
        }
        Map<String, String> user = new HashMap<>(form);
        user.put("id", String.valueOf(usersByEmail.size() + 1));
        usersByEmail.put(key(email), user);
        return success("You are registered successfully. Please sign in", new HashMap<>());
    }

    private Map<String, Object> login(String email, String password) {
        Map<String, String> user = usersByEmail.get(key(email));
        if (user == null || !user.get("password").equals(password)) {
            return refused("Invalid email id or password");
        }
        Map<String, Object> extra = new HashMap<>();
        Map<String, String> userData = new LinkedHashMap<>();
        userData.put("name", (value(user, "fname") + " " + value(user, "lname")).trim());
        userData.put("id", user.get("id"));
        extra.put("userData", userData);
        return success("Signed in", extra);
    }

    private Map<String, Object> forgotPass(String email) {
        if (!usersByEmail.containsKey(key(email))) {
            return refused("This email id is not registered");
        }
        return success("Your password has been sent to " + email, new HashMap<>());
    }

    private Map<String, Object> searchJob(Map<String, String> form) {
        String text = key(form.get("searchString"));
        String location = key(form.get("locationName"));
        String salary = value(form, "salary");
        long low = Long.MIN_VALUE;
        long high = Long.MAX_VALUE;
        if (!salary.isEmpty()) {
            String[] range = salary.split(" and ");
            low = Long.parseLong(range[0].trim());
            high = Long.parseLong(range[1].trim());
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> job : jobs) {
            long jobSalary = Long.parseLong(job.get("salary"));
            boolean textMatches = key(job.get("jobTitle")).contains(text) || key(job.get("companyName")).contains(text)
                    || key(job.get("jobDescription")).contains(text);
            if (textMatches && key(job.get("location")).contains(location) && jobSalary >= low && jobSalary <= high) {
                found.add(job);
            }
        }
        return jobsAnswer(form.get("userId"), found, "No jobs found for your search");
    }

    private Map<String, Object> applyJob(String userId, String jobId, String passport) {
        if (!isUser(userId)) {
            return refused("Please sign in to apply");
        }
        if (findJob(jobId) == null) {
            return refused("This job is no longer available");
        }
        Map<String, Map<String, String>> mine = applications.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        if (mine.containsKey(jobId)) {
            return refused("You have already applied for this job");
        }
        Map<String, String> application = new HashMap<>();
        application.put("passPortNo", passport);
        application.put("appliedOn", LocalDate.now().toString());
        application.put("visaStatus", "Pending");
        application.put("medicalStatus", "Pending");
        mine.put(jobId, application);
        return success("You have applied for this job successfully", new HashMap<>());
    }

    private Map<String, Object> getAppliedJob(String userId) {
        List<Map<String, String>> applied = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> entry : applications.getOrDefault(userId, new HashMap<>()).entrySet()) {
            Map<String, String> job = new LinkedHashMap<>(findJob(entry.getKey()));
            job.putAll(entry.getValue());
            job.remove("passPortNo");
            applied.add(job);
        }
        return jobsAnswer(userId, applied, "You have not applied for any job yet");
    }

    /** The jobs as topJobs, each marked with whether this user has applied for it; none is refused. */
    private Map<String, Object> jobsAnswer(String userId, List<Map<String, String>> list, String whenNone) {
        if (list.isEmpty()) {
            return refused(whenNone);
        }
        Map<String, Map<String, String>> mine = applications.getOrDefault(userId, new HashMap<>());
        List<Map<String, String>> topJobs = new ArrayList<>();
        for (Map<String, String> job : list) {
            Map<String, String> copy = new LinkedHashMap<>(job);
            copy.put("isAlreadyApplied", mine.containsKey(job.get("jobId")) ? "Yes" : "No");
            topJobs.add(copy);
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("topJobs", topJobs);
        return success("", extra);
    }

    private boolean isUser(String userId) {
        for (Map<String, String> user : usersByEmail.values()) {
            if (user.get("id").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> findJob(String jobId) {
        for (Map<String, String> job : jobs) {
            if (job.get("jobId").equals(jobId)) {
                return job;
            }
        }
        return null;
    }

    private static String value(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value.trim();
    }

    private static String key(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    private static Map<String, Object> success(String message, Map<String, Object> responseString) {
        responseString.put("status", "true");
        responseString.put("successMsg", message);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responseString", responseString);
        return answer;
    }

    private static Map<String, Object> refused(String message) {
        Map<String, Object> responseString = new LinkedHashMap<>();
        responseString.put("status", "false");
        responseString.put("successMsg", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responseString", responseString);
        answer.put("errorMsg", message);
        return answer;
    }
}
