package app.auth2;

import http.HttpRequest;

/**
 * Each method builds an HttpRequest for the given URL; login also sends a JSON body.
 */
public interface AuthService {
    HttpRequest loadAccount(String url);

    HttpRequest login(String url, String jsonPayload);

    HttpRequest fetchProfile(String url);
}
