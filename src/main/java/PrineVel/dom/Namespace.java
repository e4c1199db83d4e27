package PrineVel.dom;

/**
 * An XML namespace: a prefix (null or empty for the default namespace) and its URI.
 */
public class Namespace {

    private final String m_prefix;
    private final String m_uri;

    public Namespace(String prefix, String uri) {
        m_prefix = prefix;
        m_uri = uri;
    }

    public String getPrefix() {
        return m_prefix;
    }

    public String getURI() {
        return m_uri;
    }

    public String getQualifiedName(String local) {
        if (m_prefix == null || m_prefix.length() == 0) {
            return local;
        }
        return m_prefix + ":" + local;
    }
}
