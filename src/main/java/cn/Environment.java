package cn;

/**
 * Build environment of the app, read by the URL, logging and OAuth classes.
 */
public class Environment {

    /**
     * 0 = test servers (debug logging on), 1 = production servers.
     */
    public static int Config = 1;

    /**
     * 0 = truck app OAuth credentials, any other value = cargo app credentials.
     */
    public static int Client_Type = 1;
}
