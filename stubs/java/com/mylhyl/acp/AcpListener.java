// Stand-in for Acp's AcpListener (com.mylhyl.acp), not served by any registry: the answer to a
// runtime-permission request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
