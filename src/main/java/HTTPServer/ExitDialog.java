/*
 * Shows a small fixed-size window titled with the server name. Its single button disposes the
 * window, and the server's main loop treats the window closing or being closed as its stop signal.
 */
package HTTPServer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class ExitDialog extends JFrame {
	protected JButton ExitButton = new JButton();
	protected BorderLayout borderLayout1 = new BorderLayout();

	public ExitDialog(String FullServerName) {
		try {
			jbInit(FullServerName);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets up the button's mnemonic and listener, then places the button alone in the centre of a
	 * border layout.
	 */
	private void jbInit(String FullServerName) throws Exception {
		ExitButton.setMnemonic('B');
		ExitButton.setText("Beenden");
		ExitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ExitButton_actionPerformed(e);
			}
		});
		setName("ExitFrame");
		setTitle("HTTPServer: "+FullServerName);
		setResizable(false);
		setSize(60,50);
		getContentPane().setLayout(borderLayout1);
		getContentPane().add(ExitButton, BorderLayout.CENTER);
	}

	public void ExitButton_actionPerformed(ActionEvent e) {
		dispose();
	}
}
