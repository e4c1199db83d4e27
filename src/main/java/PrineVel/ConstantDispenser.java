package PrineVel;

import java.util.HashMap;
import java.util.Map;

import PrineVel.Exceptions.UnsupportedConstantException;

/**
 * A table between type names and their codes. Several names may share one
 * code; int2type gives the first one registered.
 */
public class ConstantDispenser {

    private final Map codes = new HashMap();
    private final Map names = new HashMap();

    public ConstantDispenser(String[] types, int[] typeCodes) {
        for (int i = 0; i < types.length; i++) {
            codes.put(types[i], typeCodes[i]);
            names.putIfAbsent(typeCodes[i], types[i]);
        }
    }

    public int type2int(String type) throws UnsupportedConstantException {
        Integer code = (Integer) codes.get(type);
        if (code == null) {
            throw new UnsupportedConstantException(new CxExceptionObject("Error", 0, 6, "Unsupported type " + type));
        }
        return code;
    }

    public String int2type(int code) {
        String name = (String) names.get(code);
        return name == null ? String.valueOf(code) : name;
    }
}
