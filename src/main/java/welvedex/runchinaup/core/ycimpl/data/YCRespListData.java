package welvedex.runchinaup.core.ycimpl.data;

import java.util.List;

/**
 * A reply whose data is a list.
 */
public class YCRespListData<T> extends YCResp {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
