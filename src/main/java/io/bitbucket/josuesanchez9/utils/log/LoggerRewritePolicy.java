/*
 * Log4j rewrite policy that hides sensitive values in selected log messages before an appender
 * writes them. The factory and constructor turn three configuration sources into MaskedProperty
 * pairs: explicit masked-property elements, a list of raw regexes, and a list of JSON property
 * names. They merge these once into globalRegex. At logging time rewrite picks which events to
 * touch, mask copies the event, and maskLogSentence runs every pattern over the formatted message
 * text.
 */
package io.bitbucket.josuesanchez9.utils.log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.rewrite.RewritePolicy;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.impl.ContextDataFactory;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.SimpleMessage;

@Plugin(name = "RewritePolicy", category = "Core", elementType = "rewritePolicy", printObject = true)
public final class LoggerRewritePolicy implements RewritePolicy {

    /**
     * Raw regexes from the commaSeparatedRegex attribute, each paired with the plain {masked}
     * text.
     */
    private final List<MaskedProperty> commasSeparatedRegex;
    /**
     * Patterns generated from JSON property names; their mask keeps the colon and quotes so the
     * JSON shape survives.
     */
    private final List<MaskedProperty> jsonMaskedProperties;
    private final Set<MaskedProperty> maskedProperties;
    /**
     * Union of all three sources, built once by the constructor and read by every rewrite call;
     * since MaskedProperty equality is by regex, duplicate patterns collapse to the first one
     * added.
     */
    private Set<MaskedProperty> globalRegex = new HashSet<>();

    public LoggerRewritePolicy(String commasSeparatedRegex, String jsonMaskedProperties, MaskedProperty[] maskedProperties) {
        this.commasSeparatedRegex = populateCommaSeparatedRegex(commasSeparatedRegex);
        this.jsonMaskedProperties = populateJsonPropertiesRegex(jsonMaskedProperties);
        this.maskedProperties = new HashSet<>(Arrays.asList(maskedProperties));
        // Must run after the three fields above are assigned, because it copies them into
        // globalRegex.
        populateRegex();
    }

    private static final String DEFAULT_JSON_PROPERTIES_REGEX_FORMAT = "(?<=%s\")\\s*?:\\s*?\".*?\\\"";
    private static final String[] DEFAULT_MASKED_PARAM_STRINGS = new String[] {
            "(?<=password=)(.*?)(?=,)" };

    private static final String[] DEFAULT_MASKED_JSON_STRINGS = new String[] {
            "(?<=password\":\")(.*?)(?=\")",
            "(?<=cvv\":\")(.*?)(?=\")",
            "(?<=cardNumber\":\")(.*?)(?=\")",
            "(?<=expirationDate\":\")(.*?)(?=\")"
    };

    /**
     * Rewrite the log to mask data considered sensitive
     */
    @Override
    public LogEvent rewrite(final LogEvent event) {

        // Only events that carry a marker, or that come from Spring's request logging filter, are
        // masked; every other event passes through untouched.
        if (event.getMarker() == null
                && !event.getLoggerName().equals("org.springframework.web.filter.CommonsRequestLoggingFilter")) {
            return event;
        }

        return mask(event, globalRegex);
    }

    /**
     * Create an instance of the rewrite policy
     * @param commasSeparatedRegex with commas separated sensitive data in logs
     * @return a rewrite policy to apply to logs
     */
    @PluginFactory
    public static LoggerRewritePolicy createPolicy(
            @PluginAttribute("commaSeparatedRegex") String commasSeparatedRegex,
            @PluginElement("maskedProperty") final MaskedProperty[] maskedProperties,
            @PluginAttribute("jsonMaskedProperties") String jsonMaskedProperties) {
        return new LoggerRewritePolicy(commasSeparatedRegex, jsonMaskedProperties, maskedProperties);
    }

    /**
     * Mascara propiedades que están siendo logueadas
     */
    private LogEvent mask(LogEvent event, Set<MaskedProperty> maskedRegex) {
        // The event is rebuilt rather than modified: the builder copies the original's metadata
        // and swaps in only the masked message.
        final Log4jLogEvent.Builder builder = new Log4jLogEvent.Builder();

        builder.setLoggerName(event.getLoggerName());
        builder.setMarker(event.getMarker());
        builder.setLoggerFqcn(event.getLoggerFqcn());
        builder.setLevel(event.getLevel());
        builder.setMessage(maskLogSentence(event.getMessage(), maskedRegex));
        builder.setThrown(event.getThrown());
        // Context data is copied into a new map instead of sharing the original event's map.
        builder.setContextData(ContextDataFactory.createContextData(event.getContextData()));
        builder.setContextStack(event.getContextStack());
        builder.setThreadName(event.getThreadName());
        builder.setSource(event.getSource());
        builder.setTimeMillis(event.getTimeMillis());

        return builder.build();
    }

    /**
     * Aplica mascaras a datos que se mandan en la oración final del log
     */
    private Message maskLogSentence(final Message message, Set<MaskedProperty> maskedRegex) {
        // Masking works on the fully formatted text, so parameters already substituted into the
        // message are covered, and the result is a plain SimpleMessage.
        String maskedMessage = message.getFormattedMessage();

        // Patterns run one after another, each on the previous output, in unspecified HashSet
        // order; e.g. a pattern "(?<=password=)(.*?)(?=,)" turns "password=abc,id=1" into
        // "password={masked},id=1".
        for (MaskedProperty maskedProperty: maskedRegex) {
            // The mask is a replaceAll replacement string, so a dollar sign or backslash in it is
            // read as a group reference or escape.
            maskedMessage = maskedMessage.replaceAll(maskedProperty.getRegex().trim(), maskedProperty.getMask());
        }
        return new SimpleMessage(maskedMessage);
    }

    private void populateRegex() {
        // Explicit masked-property elements go in first, so when regexes are equal their mask wins
        // over the generated ones.
        globalRegex.addAll(maskedProperties);
        globalRegex.addAll(commasSeparatedRegex);
        globalRegex.addAll(jsonMaskedProperties);
    }

    private List<MaskedProperty> populateJsonPropertiesRegex(String jsonMaskedProperties) {
        // Null or empty input yields no JSON patterns.
        if (jsonMaskedProperties == null || jsonMaskedProperties.isEmpty()) return Collections.emptyList();
        // Names are split on plain commas and not trimmed, so a space after a comma becomes part
        // of the property name inside the pattern.
        return Arrays.stream(jsonMaskedProperties.split(","))
                .map(s -> new MaskedProperty(formatJsonRegex(s), ":\"{masked}\""))
                .collect(Collectors.toList());
    }

    private List<MaskedProperty> populateCommaSeparatedRegex(String commasSeparatedRegex) {
        // Only null is short-circuited here.
        if (commasSeparatedRegex == null) return Collections.emptyList();
        // The split regex matches a backslash followed by a comma, so entries are separated by
        // "\," in the configuration and plain commas can stay inside a regex; "a\d+\,b" gives
        // "a\d+" and "b", each trimmed.
        return Arrays.stream(commasSeparatedRegex.split("\\\\,"))
                .map(s -> new MaskedProperty(s.trim(), "{masked}"))
                .collect(Collectors.toList());
    }

    /**
     * For property cvv the pattern is (?<=cvv")\s*?:\s*?".*?\"; on {"cvv": "123"} it matches :
     * "123", and the JSON mask turns the text into {"cvv":"{masked}"}.
     */
    private String formatJsonRegex(String property) {
        return String.format(DEFAULT_JSON_PROPERTIES_REGEX_FORMAT, property);
    }
}
