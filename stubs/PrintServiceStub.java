// Stand-in for the device's print service, which Robolectric lacks (PrintManager.print does nothing):
// it keeps the job's name and adapter, so that a run can see what was printed.
// Registered in src/test/resources/robolectric.properties; used by the Robolectric runs only.
package stubs;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrintManager.class)
public class PrintServiceStub {
    public String jobName;
    public PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobName = printJobName;
        adapter = documentAdapter;
        // Returns null and shows no print dialog; PrintManager returns the new PrintJob.
        return null;
    }
}
