package cn.ixnevex.ping.widget;

/**
 * The carpool part's name for the toast helper co.braderia.util.T.
 */
public class T extends co.braderia.util.T {
}
