package tasks;

import androidx.lifecycle.Observer;

import com.rensavex.caller.ui.call.CallActivity;

import java.util.List;

import contacts.WeatherViewModel;
import io.reactivex.functions.Consumer;
import model.ContactInfo;

/**
 * Single-method adapter: kind 2 closes the call screen (the call ended); kind 3 copies the device
 * contacts into the contacts selection's list.
 */
public final class TaskConsumer implements Consumer<Object>, Observer<Object> {
    public final int kind;
    public final Object target;

    public TaskConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        onChanged(obj);
    }

    @Override
    public void onChanged(Object obj) {
        switch (kind) {
            case 2:
                ((CallActivity) target).finish();
                break;
            default:
                ((WeatherViewModel) target).contacts.setValue((List<ContactInfo>) obj);
                break;
        }
    }
}
