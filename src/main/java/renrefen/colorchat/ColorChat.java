package renrefen.colorchat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import renrefen.colorchat.util.GuiItem;
import renrefen.colorchat.util.GuiMenu;
import renrefen.colorchat.util.MySql;

/**
 * Main plugin class. Each player's stored style string holds a color code as its first character,
 * followed by any format codes, e.g. "CMN" for red with strikethrough and underline.
 */
public class ColorChat extends JavaPlugin implements Listener { //Main class
	private MySql mySql; //sql database connect
	private Map<UUID, String> chatColors; //Contains data of colored playoers
	private boolean usePrefix, playSound; //Simple boolean values to say if we use certain features
	private String prefix; //Prefix of the messages
	private GuiMenu gui, formatMenu; //The color choosing gui and the format gui
	/**
	 * A non-null value doubles as the flag that database setup failed; commands, chat and menu
	 * clicks all check it and stop early.
	 */
	private BukkitRunnable alertAdmin; //Alerts that admins configure plugin properly if error occurs on setup
	private Sound clickSound, openSound; //sounds
	private Map<UUID, GuiMenu> formatGui; //stores the formatGUI versions for remembering color choice

	@Override
	public void onEnable() { //on enable
		// Settings are loaded before the database, and the GUIs are built after it, so the menus
		// exist even when database setup fails.
		getConfig().options().copyDefaults(true); //make configuration if it isnt there
		saveDefaultConfig();
		loadSettings(); //load settings from config
		loadDatabase(); //connect to our database
		getCommand("phantomchat").setExecutor(this); //register our command
		getServer().getPluginManager().registerEvents(this,  this); //register event handler
		makeGui(); //make the GUIs
	}
	
	@Override
	public void onDisable() { //on disable
		try {
			if(mySql != null && mySql.checkConnection()) { //closes sql connection only if we made one
				mySql.closeConnection();
			}
		}catch(SQLException e) {
			printError("Sql connection error", "Error occured whilst trying close connection to sql database.", "ColorChat.java: onDisable()", e);
		}
		// Closes any open menu, so no player is left holding a plugin inventory after the plugin
		// unloads.
		for(Player player : getServer().getOnlinePlayers()) { //just incase the players have the menu open still
			gui.closeMenu(player);
			UUID id = player.getUniqueId();
			if(formatGui != null && formatGui.containsKey(id)) formatGui.get(id).closeMenu(player);
		}
	}
	
	private void makeGui() {
		// Six rows of nine slots. The x and y values below are column and row, and the confirm
		// arrow sits in the bottom-right slot at (8, 5).
		gui = new GuiMenu("Choose your Chatcolor", 6); //make the color gui with size 6
		//following sets a color wool at that spot in the GUI with a name using provided color code and dye color
		setGuiItem(Material.WOOL, "F", "White", DyeColor.WHITE, 1, 0);
		setGuiItem(Material.WOOL, "6", "Gold", DyeColor.ORANGE, 3, 0);
		setGuiItem(Material.WOOL, "E", "Yellow", DyeColor.YELLOW, 5, 0);
		setGuiItem(Material.WOOL, "9", "Blue", DyeColor.BLUE, 7, 0);
		setGuiItem(Material.WOOL, "7", "Gray", DyeColor.GRAY, 0, 2);
		setGuiItem(Material.WOOL, "C", "Red", DyeColor.RED, 2, 2);
		setGuiItem(Material.WOOL, "D", "Purple", DyeColor.PINK, 4, 2);
		setGuiItem(Material.WOOL, "A", "Green", DyeColor.LIME, 6, 2);
		setGuiItem(Material.WOOL, "B", "Cyan", DyeColor.LIGHT_BLUE, 8, 2);
		setGuiItem(Material.CARPET, "8", "D Gray", DyeColor.GRAY, 0, 4);
		setGuiItem(Material.CARPET, "4", "D Red", DyeColor.RED, 2, 4);
		setGuiItem(Material.CARPET, "5", "D Purple", DyeColor.PURPLE, 4, 4);
		setGuiItem(Material.CARPET, "2", "D Green", DyeColor.GREEN, 6, 4);
		setGuiItem(Material.CARPET, "1", "D Cyan", DyeColor.CYAN, 8, 4);
		//Confirm button which goes to next GUI menu
		gui.setMenuItem(new GuiItem(new GuiItem.ItemBuilder(Material.ARROW).setName(colorText("       &aConfirm"))
				.setLore(colorText("&f&m-----------------", StringUtils.repeat(" ", 7)+"&f- &eNext &f- ", "&f&m-----------------")).toItemStack()) {
			@Override
			public void onClick(Player player) {
				UUID id = player.getUniqueId();
				//switchMenu handles the closing and opening of the menu
				switchMenu(player, gui, formatGui.containsKey(id) ? formatGui.get(id) : formatMenu.copyFor(player));
			}
		}, 8, 5);
		
		formatMenu = new GuiMenu("Mix your Chatcolor", 2); //make the format menu
		//carpet buttons pass their click on to the toggle button in the row below them
		formatMenu.setMenuItem(new GuiItem(new GuiItem.ItemBuilder(Material.CARPET).setName(colorText("&e- &mStrikethrough &r&e-")).setColor(DyeColor.BLACK).toItemStack()) {
			@Override
			public void onClick(Player player) {
				// Adding 9 moves one row down in the nine-wide grid, e.g. the carpet at slot 2
				// forwards to the strikethrough toggle at slot 11, which is (2, 1).
				getGuiMenu().getItem(getIndex()+9).onClick(player);
			}
		}, 2, 0);
		formatMenu.setMenuItem(new GuiItem(new GuiItem.ItemBuilder(Material.CARPET).setName(colorText("&e- &nUnderline &e-")).setColor(DyeColor.GRAY).toItemStack()) {
			@Override
			public void onClick(Player player) {
				getGuiMenu().getItem(getIndex()+9).onClick(player);
			}
		}, 4, 0);
		formatMenu.setMenuItem(new GuiItem(new GuiItem.ItemBuilder(Material.CARPET).setName(colorText("&e- &oItalic &e-")).setColor(DyeColor.BROWN).toItemStack()){
			@Override
			public void onClick(Player player) {
				getGuiMenu().getItem(getIndex()+9).onClick(player);
			}
		}, 6, 0);
		GuiItem item = new GuiItem(new GuiItem.ItemBuilder(Material.REDSTONE).setName(colorText("&eExit")).toItemStack()) {
			@Override
			public void onClick(Player player) { //just closes the menu on click :D
				getGuiMenu().closeMenu(player);
			}
		}; //since its same button at 2 different points on grid, we get it to re-use it
		formatMenu.setMenuItem(item, 8, 1);
		formatMenu.setMenuItem(item, 0, 1);
		formatMenu.setMenuItem(makeFormatItem("M", "Strikethrough"), 2, 1);
		formatMenu.setMenuItem(makeFormatItem("N", "Underline"), 4, 1);
		formatMenu.setMenuItem(makeFormatItem("O", "Italic"), 6, 1);
		
	}
	
	/**
	 * The next menu opens one tick after the close, not within the same call. The menu that was
	 * opened is recorded as the player's format menu.
	 */
	private void switchMenu(Player player, GuiMenu gui, GuiMenu next) { //switch menu from one to next with finals used for runnable
		gui.closeMenu(player);
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				next.openMenu(player);
				formatGui.put(player.getUniqueId(), next);
			}
		}, 1l);
	}
	
	/**
	 * The code must be a format letter (M, N or O). These never clash with the color codes 0-9 and
	 * A-F, so contains() on the style string only ever matches a format.
	 */
	private GuiItem makeFormatItem(String code, String name) { //makes a simple button for format menu
		return new GuiItem(new GuiItem.ItemBuilder(Material.INK_SACK).setColor(DyeColor.SILVER).toItemStack()) {
			private boolean isColored = false;
			private final ItemStack toggleOn = new GuiItem.ItemBuilder(Material.INK_SACK).setColor(DyeColor.PURPLE).setName(colorText("&a&m-----------------"))
					.setLore(colorText(StringUtils.repeat(" ", (22-name.length()) / 2)+"&f"+name, "&a&m-----------------")).toItemStack();
			private final ItemStack toggleOff = new GuiItem.ItemBuilder(Material.INK_SACK).setColor(DyeColor.SILVER).setName(colorText("&c&m-----------------"))
					.setLore(colorText(StringUtils.repeat(" ", (22-name.length()) / 2+1)+"&f"+name, "&c&m-----------------")).toItemStack();
			
			@Override
			public void onClick(Player player) {
				if(!player.hasPermission("phantom.chat.format."+name.toLowerCase())) { //check for permission
					message(player, "&cYou have don't have access to that format.");
					return;
				}
				// The icon is flipped before the stored string is changed. Both start from the
				// stored string, because onOpen resyncs the flag from it.
				isColored = !isColored; //we toggle it then update it
				update();
				toggleChatFormat(player, code, name); //toggle the actual format
			}
			
			private void update() { //updates the look of items/button
				if(isColored) { //change on toggle
					setIcon(toggleOn);
				}else {
					setIcon(toggleOff);
				}
				updateMenu(); //update the item
			}
			
			@Override
			public void onOpen(Player player) { //when the inventory is opened we check if they have code on to make it look right
				// Needs the player's entry in chatColors. The button state is rebuilt from the
				// stored string every time the menu opens.
				isColored = chatColors.get(player.getUniqueId()).contains(code);
				update();
			}
			
		};
	}
	
	private void toggleChatFormat(Player pl, String code, String name) { //toggles format from chat
		UUID id = pl.getUniqueId(); //get unique id for database
		String cd = chatColors.get(id); //get player data
		// Removing uses replace, so every copy of the letter goes. Adding appends to the end,
		// after the color code.
		if(cd.contains(code)) { //gotta remove format if they have it
			cd = cd.replace(code, "");
			message(pl, "&eRemoved &7"+name+"&e format."); //informs they removed format :D
		}else {
			cd = cd + code; //add code to their data
			message(pl, "&eAdded &7"+name+"&e format.");  //informs them format was added :D
		}
		updatePlayer(id, cd); //update them in database and in our local data too
	}
	
	private void setGuiItem(Material mat, String code, String name, DyeColor color, int x, int y) { //sets items in gui for menu
		name = code+name; //prefix the name with its color code
		// A separate variable is needed because name is reassigned above, and the anonymous class
		// below can only capture effectively final locals.
		String finalName = name; //this is really code, but for display purposes its name :P cuz it shows the code like F or 2
		// Padding is based on code plus name, e.g. "FWhite" gives (17-6)/2 = 5 spaces.
		gui.setMenuItem(new GuiItem(new GuiItem.ItemBuilder(mat).setName(StringUtils.repeat(" ", (17 - finalName.length()) / 2)+colorText("&7&l>> &"+finalName+" &7&l<<")) //cool name :D
		.setLore(colorText("&"+code+"&m-----------------", "&7Color: &"+finalName //cool lore :D
		, "&"+code+"&m-----------------")).setColor(color).toItemStack()) {
			@Override
			public void onClick(Player player) {
				// The node contains the code letter, e.g. "8D Gray" becomes
				// "phantom.chat.color.8darkgray" and "FWhite" becomes "phantom.chat.color.fwhite".
				if(!player.hasPermission("phantom.chat.color."+finalName.replaceAll("D ", "dark").toLowerCase())) { //nice we check for permissions nodes :D
					message(player, "&cYou have don't have access to that color.");
				}else {
					setChatColor(player, finalName, code); //set their color if all good
				}
				// The click sound plays whether or not permission was granted.
				if(clickSound != null) player.playSound(player.getLocation(), clickSound, 5f, 5f); //when they click we play a sound :D
			}
		}, x, y);
	}
	
	private void setChatColor(Player pl, String name, String code) { //handles the logic for setting a color
		message(pl, "&eYour chat color has been changed to &"+name); //success message
		String cd = chatColors.get(pl.getUniqueId()); //get data from our local data
		// With no stored data the player is treated as white.
		cd = cd == null ? "F" : cd; //assign "F" if not assigned color
		// Only the first character is swapped, e.g. "FMN" with code "C" becomes "CMN".
		cd = code+(cd.length() > 1 ? cd.substring(1, cd.length()) : ""); //keep their format codes after the color code
		updatePlayer(pl.getUniqueId(), cd); //update them in database and in our local data too
	}
	
	private void loadDatabase() { //handle our database loading
		String hostname, port, database, username, password; //save the info for make easy use of
		try {
			hostname = getDataInfo("host");
			port = getDataInfo("port");
			database = getDataInfo("database");
			username = getDataInfo("user");
			password = getDataInfo("password"); //all makes use of the method which may return exception if it cant find value
		}catch(IllegalArgumentException ex) { //exception thrown if null, disable will occur and requests admin to set database data file
			disable();
			return;
		}
		mySql = new MySql(this, hostname, port, database, username, password); //our mysql class
		try {
			mySql.openConnection(); //connect to database
		} catch (ClassNotFoundException | SQLException e) { //we expect to get if error occurs on creating connection
			printError("Sql connection error", "Error occured whilst trying make connection to sql database.", "ColorChat.java: loadDatabase()", e);
			disable();
			return;
		}
		try {
			mySql.updateSQL("CREATE TABLE IF NOT EXISTS user_colors (id INT, uuid VARCHAR(36), color VARCHAR(10))"); //create the table we want to use
			mySql.querySQL("SET @@local.wait_timeout = 9999999"); //raise the wait timeout so the connection doesn't drop when idle
		} catch (SQLException | ClassNotFoundException e) { //caused when we fail to execute our update request
			printError("Sql connection error", "Error occured whilst trying create a table to sql database.", "ColorChat.java: loadDatabase()", e);
			disable();
			return;
		}
		// Both maps are created only after the connection and table succeed. When setup fails they
		// stay null, which is why onQuit checks for null.
		chatColors  = Collections.synchronizedMap(new HashMap<>()); //save our "database", synchronized since async chat uses it too
		formatGui = new HashMap<>(); //used simple for remembering their gui
		try {
			ResultSet res = mySql.querySQL("SELECT uuid, color FROM user_colors"); //send a query to get all data from database
			while(res.next()) { //we go thru data and check stuff
				UUID id;
				try {
					id = UUID.fromString(res.getString("uuid")); //we get their id, if its invalid we continue to next
				}catch(IllegalArgumentException ignored) {continue;}
				String cd = res.getString("color"); //get their color data
				// Only rows for players who are online right now are cached. Others are loaded on
				// join.
				if(getServer().getPlayer(id) != null) chatColors.put(id,  cd); //if they're on the server then we save them
			}
			res.close(); //close the result set
		} catch (SQLException | ClassNotFoundException e) {
			printError("Sql connection error", "Error occured whilst trying query table in sql database.", "ColorChat.java: loadDatabase()", e);
		}
		// Online players with no row get one created through loadPlayer.
		for(Player pl : getServer().getOnlinePlayers()) { //now we go thru all players to make sure they are loaded (skipping those already loaded so we don't overwrite data)
			if(!chatColors.containsKey(pl.getUniqueId())) loadPlayer(pl); //force simple load data method on them
		}
	}
	
	private void disable() { //marks setup as failed and keeps reminding admins
		getLogger().log(Level.SEVERE, "An error caused plugin to be disabled.");
		alertAdmin = new BukkitRunnable() { //this runnable just alert admins that error occured and database config needs fixing
			@Override
			public void run() {
				for(Player pl : getServer().getOnlinePlayers()) {
					if(pl.isOp() || pl.hasPermission("phantom.chat.alerts")) {
						message(pl, "&ePlease configure config.yml for phantomchat with correct database information then reload.");
					}
				}
			}
		};
		// The interval is 2400 ticks, which is 120 seconds at 20 ticks per second. The first alert
		// is sent right away.
		alertAdmin.runTaskTimer(this, 0l, 2400l); //run timer sends the alert every 2 minutes
	}
	
	/**
	 * Throws only when the key is absent. An empty value is returned as it is.
	 */
	private String getDataInfo(String path) throws IllegalArgumentException { //gets info throw error when null
		String s = getConfig().getString(path); //try to get data
		if(s == null) { //if null then the data isn't set
			getLogger().log(Level.WARNING, "Error occured whilst trying to obtain '" + path + "' from config.");
			throw new IllegalArgumentException();
		}
		return s;
	}
	
	public void updatePlayer(UUID id, String cd) { //this updates player
		chatColors.put(id, cd); //saves to local
		try {
			mySql.updateSQL("UPDATE user_colors SET color='"+cd+"' WHERE uuid='"+id.toString()+"'"); //we update the player in database
		} catch (SQLException | ClassNotFoundException e) {
			printError("Sql update error", "Error occured whilst updating table for '" + id.toString() + "'.", "ColorChat.java: updatePlayer()", e);
		}
	}
	
	public void loadSettings() { //steps to load configuration settings (primarily just caching stuff)
		prefix = getConfig().getString("settings.prefix"); //get prefix ready
		usePrefix = prefix != null && getConfig().getBoolean("settings.use-prefix"); //will prefix be sent w/ messages
		playSound = getConfig().getBoolean("settings.playSound"); //will sounds be played
		// A missing key is ignored, so the sound keeps the value it had before, which is null on
		// first load.
		try {
			openSound = parseSound(getDataInfo("settings.openSound"));
		} catch (IllegalArgumentException ignored) {}
		try {
			clickSound = parseSound(getDataInfo("settings.clickSound"));
		} catch (IllegalArgumentException ignored) {}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { //command stuff happens when someone run color command
		// While setup has failed even reload is refused. Reload only rereads settings and does not
		// retry the database.
		if(alertAdmin != null) { //notify that databases need admin
			message(sender, "&cPlugin unable to contact sql database.\n&7Contact an admin if you keep seeing this message later.");
			return true;
		}
		if(args.length > 0 && ((args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")))) { //try to reload configuration settings
			if(!sender.hasPermission("phantom.chat.reload")) {
				message(sender, "&7You do not have sufficient permission to run this command");
			}else {
				reloadConfig();
				loadSettings();
				message(sender, "&eConfiguration reloaded");
			}
		}else if(sender instanceof Player){ //only players can open the menu
			if(gui == null) { //incase gui isn't loaded
				message(sender, "&cThis feature is not yet available.");
			}else {
				Player pl = (Player)sender;
				gui.openMenu(pl);
				if(openSound != null) pl.playSound(pl.getLocation(), openSound, 5f, 5f);
			}
		}else {
			message(sender, "&7Nice try! Only players can access this command.");
		}
		return true;
	}
	
	private void message(CommandSender sender, String message) { //just sends a message to the sender, has checks for if to use prefixes
		// usePrefix is false whenever prefix is null, so the text "null" is never prepended.
		sender.sendMessage(colorText((usePrefix ? prefix : "")+message));
	}
	
	public void printError(String type, String desc, String source, Throwable t) { //error handler
		Logger logger = getLogger();
		logger.info("==========================================");
		logger.info("  = ColorChat has encountered an error! =");
		logger.info("==========================================");
		logger.info("Error Type: "+type);
		logger.info("Error Description: "+desc);
		if(source != null) {
			logger.info("Error Source: "+source);
			if(t != null) {
				logger.info("<-=PRINTING STACK TRACE=->");
				t.printStackTrace();
				logger.info("<-=STACK TRACE END=->");
			}
		}
		logger.info("=============== Error trace END ===============");
	}
	
	private String colorText(String text) { //simple word shortener
		// Turns '&' codes into section-sign color codes.
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	private String[] colorText(String...text) { //array version lol
		// Works on a copy, so the caller's array is left unchanged.
		String[] cl = text.clone();
		for(int i = 0; i < text.length;i++) {
			cl[i] = colorText(text[i]);
		}
		return cl;
	}
	
	public Sound parseSound(String soundName) { //loads sound using enum name logic
		// "none" in any letter case turns the sound off.
		if(!playSound || "none".equalsIgnoreCase(soundName)) {
			return null;
		}
		try {
			// valueOf needs the exact enum constant name, including case. Unknown names give null.
			return Sound.valueOf(soundName);
		}catch(IllegalArgumentException e) {
		}
		return null;
	}
	
	private String powerCode(String code) { //turns stored codes like "FM" into "&F&M", skipping any '&' and the character after it
		// Splits into single characters, e.g. "FM" becomes ["F", "M"] and the result is "&F&M".
		String[] parts = code.split("");
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < parts.length;i++) {
			String s = parts[i];
			if(s.equals("&")) {
				if(i++ > parts.length) break;
				continue;
			}
			builder.append("&").append(s);
		}
		return builder.toString();
	}
	
	@EventHandler
	public void onConnect(PlayerJoinEvent event) { //connect event, loads the player's data
		Player pl = event.getPlayer();
		// Players are not loaded while setup has failed, so they get the configuration message
		// instead.
		if(alertAdmin != null) { //alert task set means the database setup failed, so send a message for admin
			message(pl, "&ePlease configure config.yml for phantomchat with correct database information then reload.");
		}else {
			loadPlayer(pl); //do basic data loading
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event) { //remove old data
		// Only the cache entry is dropped. Every change has already been written to the database.
		if(chatColors != null) chatColors.remove(event.getPlayer().getUniqueId()); //no save needed, the database is updated whenever their data changes
	}

	public void loadPlayer(Player pl) { //loads player data from database >> local data
		if(isLoaded(pl)) { //if already loaded we dont load them
			return;
		}
		UUID id = pl.getUniqueId(); //get their uuid
		try {
			ResultSet res = mySql.querySQL("SELECT color from user_colors WHERE uuid='"+id.toString()+"'"); //try to get their data
			String color;
			if(res.first()) color = res.getString("color"); //if a row exists we take its color
			else {
				// A new row's id is the current row count plus 1, passed through the session
				// variable @next. The new player starts as white ("F").
				mySql.querySQL("SELECT COUNT(id) INTO @next FROM user_colors"); //no row yet, so we need to make a new one
				mySql.updateSQL("INSERT INTO user_colors(id, uuid, color) VALUES (@next + 1, '"+id.toString()+"', 'F')"); //next row number and set uuid, set the color to "F" or white which is default
				color = "F"; //set our color to F :P (default)
			}
			res.close(); //close the result set
			chatColors.put(id, color); //save data to local
		} catch (SQLException | ClassNotFoundException e) { //if error then print the error
			printError("Sql query error", "Error occured whilst querying table for '" + id.toString() + "'.", "ColorChat.java: onConnect()", e);
		}
	}
	
	public boolean isLoaded(Player pl) { //check if they're loaded locally
		return chatColors.containsKey(pl.getUniqueId());
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) { //when player chats (it's async)
		if(alertAdmin != null) return; //alert configure database
		Player pl = event.getPlayer();
		if(!isLoaded(pl)) loadPlayer(pl); //just makes sure they're loaded
		String message = event.getMessage();
		UUID id = pl.getUniqueId();
		String cl = chatColors.get(id); //gets their color
		// The color and format codes are placed in front of the message text itself, not in the
		// chat format.
		event.setMessage(ChatColor.translateAlternateColorCodes('&', powerCode(cl))+message); //sets the chat code and even fixes it w/ powerCode :D
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) { //when inventory is clicked
		if(alertAdmin != null) return; //alert admin w/ null database
		Inventory inventory = event.getInventory(); //get inventory
		if(inventory.getHolder() instanceof GuiMenu && event.getWhoClicked() instanceof Player) { //we check if the holder is our menu holder (inventories may not be menus)
			GuiMenu menu = (GuiMenu)inventory.getHolder(); //we get menu if they get
			// Cancelled for every click while a menu is open, player inventory slots included, so
			// no items can be moved.
			event.setCancelled(true);
			int slot = event.getRawSlot();
			// Raw slots number the top inventory first, so values below its size are menu slots.
			if(slot < inventory.getSize()) { //check if it's not in player inventory, otherwise we do nothing :D
				menu.selectItem(event.getRawSlot(), (Player)event.getWhoClicked());
			}
		}
	}
}
