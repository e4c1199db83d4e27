package PrineVel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server log: writes each message, stamped with the time, to standard output.
 */
public class CxLog {

    public void logMsg(String msg) {
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
        System.out.println("[" + time + "] " + msg);
    }

    public void logMsg(CxExceptionObject msg) {
        logMsg(msg == null ? null : msg.getFormattedMsg());
    }
}
