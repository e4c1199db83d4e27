package PrineVel.metadata.model;

import java.util.Comparator;

/**
 * What names a repository component: its type and its name.
 */
public interface ComponentKey {

    /** Orders any keys by type, then name (case-sensitive, nulls first), whatever their class. */
    Comparator comparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            ComponentKey k1 = (ComponentKey) o1;
            ComponentKey k2 = (ComponentKey) o2;
            int c = compare(k1.getComponentType(), k2.getComponentType());
            return (c != 0) ? c : compare(k1.getComponentName(), k2.getComponentName());
        }

        private int compare(String s1, String s2) {
            if (s1 == null || s2 == null) {
                return (s1 == null) ? ((s2 == null) ? 0 : -1) : 1;
            }
            return s1.compareTo(s2);
        }
    };

    String getComponentName();

    String getComponentType();
}
