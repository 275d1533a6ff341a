package rssfeeds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the numbered placeholders of a template. Unlike java.text.MessageFormat it leaves every
 * other brace and every quote as it is, so a template may hold script code.
 */
public final class TemplateFormatter
{
    /**
     * At most nine digits, so parseInt cannot overflow. "{1234567890}" does not match and stays as
     * written.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d{1,9})\\}");

    /**
     * Puts args[i] in place of each {i} of pattern, in one pass, so an argument is never filled
     * in itself. A number without an argument stays as it is.
     */
    public static String format(String pattern, Object[] args)
    {
        Matcher m = PLACEHOLDER.matcher(pattern);
        StringBuffer result = new StringBuffer();

        while (m.find())
        {
            int i = Integer.parseInt(m.group(1));
            // With pattern "a{0}{3}" and the single argument "x", the result is "ax{3}".
            String value = (i < args.length) ? String.valueOf(args[i]) : m.group();
            // quoteReplacement keeps '$' and '\\' in a value literal; otherwise "$1" in script
            // text would be read as a group reference.
            m.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        m.appendTail(result);
        return result.toString();
    }
}
