package Server.metadata;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the message files of one component, as the deploy names them:
 * NAME_ll_CC.txt, the component's name with a 6-character locale suffix.
 */
public class MessageFileFilter implements FilenameFilter {

    private static final String EXTENSION = ".txt";
    private static final int LOCALE_SUFFIX = 6;

    private final String componentName;

    public MessageFileFilter(String componentName) {
        this.componentName = componentName;
    }

    public boolean accept(File dir, String name) {
        if (!name.endsWith(EXTENSION)) {
            return false;
        }
        String stem = name.substring(0, name.length() - EXTENSION.length());
        return stem.length() == componentName.length() + LOCALE_SUFFIX && stem.startsWith(componentName);
    }
}
