/*
 * Bridges the long socket and the event bus for transfer progress. register must run before
 * anything is received: it joins the socket's callback map and the bus. After that, each
 * ServiceMsgFileState query is sent as a prefix followed by JSON. Each frame that isDataBack
 * accepts is routed by getData. State frames become TypeFileState events. Feedback frames go to
 * ImprothandleUtils, followed by a full reload of the import or export records.
 */
package file.vmos.com.file.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import file.vmos.com.file.baen.FileState;
import file.vmos.com.file.baen.ServiceMsgFileState;
import file.vmos.com.file.baen.TypeFileState;
import file.vmos.com.file.util.GsonUtil;
import file.vmos.com.file.util.ImprothandleUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 传输状态: asks the host for the state of waiting and running records (ServiceMsgFileState),
 * turns its state frames into TypeFileState events, and hands its transfer feedback to
 * ImprothandleUtils, then reloads the records.
 */
public class TransferStateReceiver extends SocketCallBack {
    private static final String TAG = TransferStateReceiver.class.getSimpleName();

    public void register() {
        SocketLongClient.getinstance().setCallBackMap(TAG, this);
        EventBus.getDefault().register(this);
    }

    /**
     * ASYNC keeps the socket write off the posting thread. An empty or missing list sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(ServiceMsgFileState state) {
        if (state.getDataList() == null || state.getDataList().isEmpty()) {
            return;
        }
        String command = state.isImport() ? ScoketConstant.FILE_IMPROT_STATE : ScoketConstant.FILE_EXPROT_STATE;
        SocketLongClient.getinstance().sendData(command + GsonUtil.GsonString(state.getDataList()));
    }

    @Override
    public boolean isDataBack(String msg) {
        // Claims exactly the four prefixes that getData handles, so getData can rely on one of
        // them being present.
        return msg.startsWith(ScoketConstant.FILE_IMPROT_STATE) || msg.startsWith(ScoketConstant.FILE_EXPROT_STATE)
                || msg.startsWith(ScoketConstant.IMPROTDATA) || msg.startsWith(ScoketConstant.EXPROTDATA);
    }

    @Override
    public void getData(String data) {
        if (data.startsWith(ScoketConstant.FILE_IMPROT_STATE)) {
            postState(true, data.substring(ScoketConstant.FILE_IMPROT_STATE.length()));
        } else if (data.startsWith(ScoketConstant.FILE_EXPROT_STATE)) {
            postState(false, data.substring(ScoketConstant.FILE_EXPROT_STATE.length()));
        } else if (data.startsWith(ScoketConstant.IMPROTDATA)) {
            ImprothandleUtils.getInstance().Improthandle(data.substring(ScoketConstant.IMPROTDATA.length()));
            ImprothandleUtils.getInstance().getDataAll(true);
        } else {
            // Only EXPROTDATA can reach this branch, because isDataBack accepts no other prefix.
            ImprothandleUtils.getInstance().Exprothandle(data.substring(ScoketConstant.EXPROTDATA.length()));
            ImprothandleUtils.getInstance().getDataAll(false);
        }
    }

    private void postState(boolean isImport, String json) {
        // The payload after the prefix is a JSON object keyed by record id, e.g. {"12":{...}};
        // Gson turns each key into a Long.
        Map<Long, FileState> states = new Gson().fromJson(json, new TypeToken<Map<Long, FileState>>() {
        }.getType());
        TypeFileState event = new TypeFileState();
        event.setImport(isImport);
        event.setServiceData(states);
        EventBus.getDefault().post(event);
    }
}
