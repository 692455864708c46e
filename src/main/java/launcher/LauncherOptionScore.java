/*
 * Swing options panel that manages an online score account: a checkbox to opt into sending scores,
 * a button that opens the registration page and a button to log in as another user. load reads an
 * id, a URL-encoded login and a server hash from Data/Account.dat, then checks them with the
 * server through connect; any failure resets the account to id -1 and empty strings. The id field
 * is the shared state. After each load, login dialog or unticking of the box, the checkbox and the
 * change-user button are set to match it. save writes the same three lines back in the order load
 * reads them.
 */
package launcher;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import utils.RestoreFile;

/**
 * Extends JPanel and implements ActionListener
 */
public class LauncherOptionScore extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private String title = LangManager.getInstance().getWord("SendingScores");

	JCheckBox sendScores;
	JButton createAccount, changerUser;
	JLabel authorise;
	JLabel register;
	
	/**
	 * -1 means no account. Every path that loses or rejects credentials sets it back to -1, and
	 * the checkbox and change-user button follow it.
	 */
	int id = -1;
	
	String login;
	// Hash returned by the server on login
	String hash = "";
	
	/**
	 * LauncherOptionScore constructor, initialise the components
	 */
	public LauncherOptionScore() {
		sendScores = new JCheckBox();
		createAccount = new JButton(LangManager.getInstance().getWord("CreateAccount"));
		changerUser = new JButton("[] " + LangManager.getInstance().getWord("Change User"));
		
		sendScores.addActionListener(this);
		createAccount.addActionListener(this);
		changerUser.addActionListener(this);
		
		authorise = new JLabel(LangManager.getInstance()
				.getWord("AuthoriseScores"), JLabel.CENTER);
		register = new JLabel(LangManager.getInstance().getWord(
				"AuthoriseScores2"), JLabel.CENTER);

		JPanel sendScoreBox 	= new JPanel(new BorderLayout(5, 5));
		sendScoreBox.add(sendScores, BorderLayout.WEST);
		sendScoreBox.add(authorise, BorderLayout.CENTER);

		JPanel bouttonPanel = new JPanel();
		bouttonPanel.add(createAccount);
		bouttonPanel.add(changerUser);
		
		// set GridLayout and components
		this.setLayout(new GridLayout(4, 1, 5, 5));
		this.add(sendScoreBox);
		this.add(register, BorderLayout.CENTER);
		this.add(bouttonPanel);

		// initialise components
		this.setEnable(false);
	}

	/** Load data from the Account.dat file */
	public void load() {
		BufferedReader buffer = null;
		try {
			// The file holds three lines: a numeric id, a URL-encoded login and a hash. A missing
			// file or a non-numeric id throws and lands in the reset branch.
			buffer = new BufferedReader(new FileReader(RestoreFile.getFile("Data/Account.dat")));
			this.id 	 = Integer.parseInt(buffer.readLine());
			// At end of file readLine returns null and URLDecoder.decode throws on it, so a
			// truncated file also takes the reset branch.
			this.setLogin(URLDecoder.decode(buffer.readLine(), "UTF-8"));
			this.hash  	 = buffer.readLine();
			buffer.close();
			// connect throws unless the server confirms, so credentials the server rejects are
			// discarded here even though the file was read; the file itself is only rewritten by
			// save.
			this.connect();
		} catch (Exception e) {
			// buffer is still null when the file could not be opened; the empty inner catch
			// absorbs that case.
			try { buffer.close(); } catch (Exception f) {}
			this.id = -1;
			this.setLogin("");
			this.hash = "";
		}
		if (this.id != -1) {
			sendScores.setSelected(true);
			this.setEnable(true);
		} else {
			sendScores.setSelected(false);
			this.setEnable(false);
		}
	}

	/** Save data to the Account.dat file */
	public void save() {
		BufferedWriter buffer = null;
		try {
			buffer = new BufferedWriter(new FileWriter(RestoreFile.getFile("Data/Account.dat")));
			// Written in the order load reads it. The login is URL-encoded so it stays on one
			// line; for example, id 42 with login "a b" gives "42", "a+b" and the hash on three
			// lines.
			buffer.write(this.id + "\n" + URLEncoder.encode(this.login, "UTF-8") + "\n" + this.hash);
			buffer.close();
		} catch (Exception e) {
			try { buffer.close(); } catch (Exception f) {}
		}
	}
	
	/**
	 * POSTs the stored id and hash form-encoded and returns normally only when the first response
	 * line is exactly "CONNECTE". In every other case it throws a plain Exception, including when
	 * id is -1 or hash is empty, where no request is sent at all.
	 */
	private void connect() throws Exception{
		
		boolean ok = false;

		OutputStreamWriter writer = null;
		BufferedReader reader = null;

		if(this.id != -1 && !this.hash.equals("")) {

			String donnees = "id=" + URLEncoder.encode(this.id+"", "UTF-8") +
						"&hash=" + URLEncoder.encode(this.hash, "UTF-8");

			URL urlConnect = new URL("http://www.scores-portal.example/Game/connect.php");

			URLConnection conn = urlConnect.openConnection();
			// setDoOutput makes the connection send the written form data as the request body.
			conn.setDoOutput(true);

			writer = new OutputStreamWriter(conn.getOutputStream());
			writer.write(donnees);
			writer.flush();
			// The request body is complete once the writer is flushed and closed, before the
			// response is read.
			writer.close();

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String reponse = reader.readLine();
			// A null first line throws NullPointerException here, which also ends in load's reset
			// branch.
			if(reponse.equals("CONNECTE"))
				ok = true;

			reader.close();
		}
		
		if(!ok)
			throw new Exception();
		
	}
	
	/**
	 * Hashes the password with MD5 into lowercase hex and POSTs it with the login name. It returns
	 * true only when the server's first line parses as an int; that becomes id and the second line
	 * becomes the hash that save stores. Any exception resets id, login and hash.
	 */
	private boolean login(String login, String pass){
		
		boolean ok = false;

		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		
		// The login is set before the request so the button shows the typed name; the catch block
		// clears it again on failure.
		this.setLogin(login);
		
		byte[] message;
		StringBuilder hexa = new StringBuilder();
		
		try{
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(pass.getBytes());
			message = algorithm.digest();
			for (int i=0; i<message.length; i++) {
				// Zero-padding keeps each byte at two digits: byte 0x0A gives "0a" rather than
				// "a", so the 16 digest bytes always give 32 characters.
				if ((0xFF & message[i]) < 0x10)
					hexa.append("0");
				hexa.append(Integer.toString((message[i] & 0xFF), 16));
			}
		}catch(Exception e){}
		
		try{

			// Here the "id" parameter carries the login name, whereas connect sends the numeric id
			// under the same name.
			String donnees = "id=" + URLEncoder.encode(login, "UTF-8") +
						"&password=" + URLEncoder.encode(hexa.toString(), "UTF-8");

			URL urlConnect = new URL("http://www.scores-portal.example/Game/login.php");

			URLConnection conn = urlConnect.openConnection();
			conn.setDoOutput(true);

			writer = new OutputStreamWriter(conn.getOutputStream());
			writer.write(donnees);
			writer.flush();

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// A non-numeric first line throws NumberFormatException, so the reset branch runs and
			// ok stays false.
			this.id 	= Integer.parseInt(reader.readLine());
			this.hash 	= reader.readLine();
			
			ok = true;

		} catch (Exception e) { 
			this.id = -1;
			this.setLogin("");
			this.hash = "";
		} finally {
			// Either stream is still null if the request failed before it was created; the empty
			// catches absorb that case.
			try{
				writer.close();
			}catch(Exception e){}
			try{
				reader.close();
			}catch(Exception e){}
		}
		
		return ok;
	}
	
	/**
	 * Shows a login and password dialog. OK runs login and shows an error message when it fails;
	 * Cancel leaves the account unchanged. In both cases the checkbox and button are then set from
	 * id.
	 */
	private void changeInformations() {
        
		JTextField login = new JTextField();
		JPasswordField pass = new JPasswordField();
		JPanel infos = new JPanel(new GridLayout(2, 2, 5, 5));
		infos.add(new JLabel(LangManager.getInstance().getWord("Login")+" : "));
		infos.add(login);
		infos.add(new JLabel(LangManager.getInstance().getWord("Password")+" : "));
		infos.add(pass);

		
		// For example, when the user ticks the box with id -1 and then cancels, id stays -1 and
		// the box is unticked again below.
		if(JOptionPane.showConfirmDialog(this,infos,LangManager.getInstance().getWord("Log-in"),JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION){
			if(!this.login(login.getText(), new String(pass.getPassword()))){
				JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("ErrorLoginPass"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
			
		if (this.id != -1){
			sendScores.setSelected(true);
			this.setEnable(true);
		}else{
			sendScores.setSelected(false);
			this.setEnable(false);
		}
	}

	
	/**
	 * Opens the registration page, choosing the French page when the default locale language is
	 * "fr" and the English page otherwise. Where the file separator is "/", it runs two browser
	 * commands; elsewhere it uses "cmd /c start". Exceptions, such as a missing executable, are
	 * ignored.
	 */
	private void register(){
		String url = "http://www.scores-portal.example/register";
		try{

			Runtime runtime = Runtime.getRuntime();
			if (System.getProperty("file.separator").equals("/"))
				if(Locale.getDefault().getLanguage().equals("fr")){
					runtime.exec("firefox " + url + "-fr-battle-jump-level-manager.html");
					runtime.exec("safari "  + url + "-fr-battle-jump-level-manager.html");
				}else{
					runtime.exec("firefox " + url + "-en-battle-jump-level-manager.html");
					runtime.exec("safari "  + url + "-en-battle-jump-level-manager.html");
				}

			else if(Locale.getDefault().getLanguage().equals("fr"))
					runtime.exec("cmd /c start " + url + "-fr-battle-jump-level-manager.html");
				else
					runtime.exec("cmd /c start " + url + "-en-battle-jump-level-manager.html");

		} catch (Exception e) { }
	}

	/**
	 * The button label embeds the login; for example, "player1" gives "[player1] " followed by the
	 * translated ChangeUser word.
	 */
	public void setLogin(String l) {
		this.login = l;
		this.changerUser.setText("["+this.login+"] " + LangManager.getInstance().getWord("ChangeUser"));
	}
	
	/**
	 * Only the change-user button is toggled; the checkbox and the create-account button stay
	 * enabled.
	 */
	public void setEnable(boolean b) {
		changerUser.setEnabled(b);
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == sendScores){
			if (sendScores.isSelected()) {
				this.changeInformations();
			} else {
				this.setEnable(false);
				this.id = -1;
				this.setLogin("");
				this.hash = "";
			}
		}else if(e.getSource() == createAccount){
			this.register();
		}else if(e.getSource() == changerUser ){
			this.changeInformations();
		}
	}
}
