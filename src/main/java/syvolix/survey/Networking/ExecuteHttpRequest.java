package syvolix.survey.Networking;

import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts form fields to the web service and hands back the answer's body. When the system property
 * SERVICE_HOST_PROPERTY is set (for example "http://127.0.0.1:8080"), it replaces the scheme and
 * host of every URL, so that the app talks to the service on that machine instead.
 */
public class ExecuteHttpRequest {

    public static final String SERVICE_HOST_PROPERTY = "survey.service.host";

    /**
     * Returns the body of the answer, or null when the request fails.
     */
    @SuppressWarnings("deprecation")
    public static String executePostMethod(String url, List<NameValuePair> pairs) {
        try {
            String host = System.getProperty(SERVICE_HOST_PROPERTY);
            if (host != null && !host.isEmpty()) {
                url = host + new URL(url).getFile();
            }
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(httpPost);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
