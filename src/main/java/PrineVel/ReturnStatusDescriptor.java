package PrineVel;

/**
 * The return status that travels with a business object: a status code and its description.
 */
public class ReturnStatusDescriptor {

    private int status;
    private String errorString = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }
}
