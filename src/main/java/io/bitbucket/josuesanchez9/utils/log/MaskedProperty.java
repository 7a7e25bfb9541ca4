/*
 * Immutable pair of a regular expression and the text that replaces its matches, which Log4j can
 * create from a MaskedProperty or masked-property configuration element. Equality and hashing look
 * only at the regex, so a set keeps at most one entry per pattern regardless of mask.
 */
package io.bitbucket.josuesanchez9.utils.log;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAliases;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;

@Plugin(name = "MaskedProperty", category = "Core", printObject = true)
@PluginAliases("masked-property")
public final class MaskedProperty {

    private final String regex;
    private final String mask;

    public MaskedProperty(String regex, String mask) {
        this.regex = regex;
        this.mask = mask;
    }

    public String getRegex() {
        return this.regex;
    }

    public String getMask() {
        return this.mask;
    }

    /**
     * When the configuration omits mask, matches are replaced with {masked}.
     */
    @PluginFactory
    public static MaskedProperty createMaskedProperty(@PluginAttribute("regex") String regex,
                                                      @PluginAttribute(value = "mask", defaultString = "{masked}") String mask) {
        return new MaskedProperty(regex, mask);
    }

    /**
     * hashCode and equals both depend only on regex, so the regex must be non-null for the object
     * to be stored in a HashSet; a null regex would throw here.
     */
    @Override
    public int hashCode() {
        return this.regex.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof MaskedProperty) {
            if (obj == this) {
                return true;
            }
            return this.regex.equals(((MaskedProperty) obj).getRegex());
        }
        return false;
    }
}
