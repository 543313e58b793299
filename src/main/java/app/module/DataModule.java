package app.module;

/**
 * The network module: ClientProvider and ApiProvider build the HTTP client and the ApiService from it.
 */
public class DataModule {
}
