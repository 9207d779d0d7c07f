/*
 * Opens the address screen by tapping the login title three times after a login, then checks it
 * shows the test server's HTTP address and FTP port before closing it with back.
 */
package com.syverio.A_Activity.T5settings;

import android.content.Intent;
import android.widget.TextView;

import com.syverio.AppTestBase;
import com.syverio.hxmonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ModifyAddrActivityTest extends AppTestBase {

    @Test
    public void threeTapsOnTitleShowAddressAndFtpPort() throws Exception {
        login("student1", "123456"); // sets the school's addresses
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // Three taps on the title start ModifyAddrActivity.
        for (int i = 0; i < 3; i++) {
            click(login, R.id.dengluTV);
        }
        ModifyAddrActivity addr = start(ModifyAddrActivity.class, nextStarted());
        assertEquals("http://127.0.0.1:" + server.getPort(), ((TextView) addr.findViewById(R.id.oldADDRTV)).getText().toString());
        // The FTP port appears as plain decimal text.
        assertEquals("" + server.getFtpPort(), ((TextView) addr.findViewById(R.id.oldFTPPortTV)).getText().toString());
        click(addr, R.id.modifyaddr_back);
        assertTrue(addr.isFinishing());
    }
}
