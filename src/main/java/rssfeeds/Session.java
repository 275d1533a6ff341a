package rssfeeds;

/**
 * The shared session of the component's user interface.
 */
public final class Session
{
}
