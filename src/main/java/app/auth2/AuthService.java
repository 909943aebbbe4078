package app.auth2;

import okhttp3.Request;

/**
 * Each method builds a Request for the given URL; login also sends a JSON body.
 */
public interface AuthService {
    Request loadAccount(String url);

    Request login(String url, String jsonPayload);

    Request fetchProfile(String url);
}
