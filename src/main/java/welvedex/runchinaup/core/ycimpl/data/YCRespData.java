package welvedex.runchinaup.core.ycimpl.data;

/**
 * A reply whose data is one object.
 */
public class YCRespData<T> extends YCResp {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
