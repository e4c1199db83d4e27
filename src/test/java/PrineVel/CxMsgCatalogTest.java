package PrineVel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CxMsgCatalogTest {

    @Test
    public void formatsCatalogTextWithItsArguments() {
        CxMsgCatalog msgs = new CxMsgCatalog();
        CxExceptionObject eo = msgs.generateMsg(1000, 5, "S1", "4.2.0");
        assertEquals("Server S1 version 4.2.0 has started.", eo.getMsg());
        assertEquals(1000, eo.getMsgNumber());
        assertEquals("Info 1000: Server S1 version 4.2.0 has started.", eo.getFormattedMsg());
        // the router's (number, text, severity) order gives the same message
        assertEquals(msgs.generateMsg(36503, 1, "x").getMsg(), msgs.generateMsg(36503, "x", 1).getMsg());
        // a number the catalog lacks still shows its number and values
        assertEquals("Message 99999: a, b", msgs.generateMsg(99999, 6, "a", "b").getMsg());
    }
}
