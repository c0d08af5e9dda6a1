package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement for the courier company's server, which the app cannot reach here. It listens on
 * loopback and takes every request whatever its host (the JVM's http.proxyHost points at it).
 * A query request ({"body":[no, arg1, ...]} POSTed to commOut.ashx, commIn.ashx, test.ashx,
 * Duanxin.ashx, weixinzhifu.ashx or alipaysrv.ashx) runs the entry "-- @no" of sql/ENDPOINT.sql
 * against an in-memory H2 database (sql/schema.sql, then sql/seed.sql) with arg1.. as ?1, ?2 ...;
 * the reply is {"Table":[rows]} of the entry's last statement that returns rows.
 * commFile.ashx and yhtxsc.ashx keep multipart uploads (field "pic") and serve them back under
 * /UploadFile/common/ and /UploadFile/use_headimage/, beside the seeded pictures of UploadFile/;
 * any other GET gets an empty 200 reply, path or no path.
 */
public class Backend
{
	private static final AtomicInteger DATABASES = new AtomicInteger();
	private static final Pattern ENTRY = Pattern.compile("(?m)^-- @(\\S+).*$");

	private final HttpServer server;
	private final ServerSocket front;
	private final Connection db;
	private final File uploads;
	private final Map<String, Map<String, List<String>>> queries = new HashMap<>();

	public Backend() throws Exception
	{
		db = DriverManager.getConnection("jdbc:h2:mem:backend" + DATABASES.incrementAndGet()
				+ ";DB_CLOSE_DELAY=-1");
		runScript(resource("schema.sql"));
		runScript(resource("seed.sql"));
		uploads = Files.createTempDirectory("uploadfile").toFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(this::accept);
	}

	/** Starts a backend and points the JVM's HTTP proxy setting at it. */
	public static Backend startAsProxy() throws Exception
	{
		Backend backend = new Backend();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		return backend;
	}

	public int port()
	{
		return front.getLocalPort();
	}

	public Connection database()
	{
		return db;
	}

	public void stop() throws SQLException, IOException
	{
		front.close();
		server.stop(0);
		db.close();
	}

	private static void daemon(Runnable work)
	{
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The port the app is pointed at. The JDK's HttpServer finds no context for a request with no
	 * path at all ("GET http://www.baidu.com HTTP/1.1", as the proxy setting sends it) and answers
	 * its own 404 without a Date, so each connection is handed on to it with "/" as that path.
	 * The replies say "Connection: close": a connection carries one request.
	 */
	private void accept()
	{
		while (!front.isClosed())
		{
			try
			{
				Socket client = front.accept();
				daemon(() -> relay(client));
			}
			catch (IOException e)
			{
				// closed by stop()
			}
		}
	}

	private void relay(Socket client)
	{
		try (Socket outer = client;
				Socket inner = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort()))
		{
			InputStream in = outer.getInputStream();
			OutputStream out = inner.getOutputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0 && b != '\n'; b = in.read())
			{
				line.write(b);
			}
			out.write((line.toString("ISO-8859-1").replaceFirst("^(\\S+ \\w+://[^/ ]+) ", "$1/ ") + "\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			daemon(() ->
			{
				try
				{
					in.transferTo(out);
					inner.shutdownOutput();
				}
				catch (IOException e)
				{
					// the reply has ended the connection
				}
			});
			inner.getInputStream().transferTo(outer.getOutputStream());
		}
		catch (IOException e)
		{
			// the client has gone
		}
	}

	private static String resource(String name) throws IOException
	{
		try (InputStream in = Backend.class.getResourceAsStream("/sql/" + name))
		{
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static List<String> statements(String script)
	{
		List<String> list = new ArrayList<>();
		StringBuilder current = new StringBuilder();
		for (String line : script.split("\n"))
		{
			if (line.trim().startsWith("--"))
			{
				continue;
			}
			current.append(line).append('\n');
			if (line.trim().endsWith(";"))
			{
				String sql = current.toString().trim();
				list.add(sql.substring(0, sql.length() - 1));
				current.setLength(0);
			}
		}
		if (!current.toString().trim().isEmpty())
		{
			list.add(current.toString().trim());
		}
		return list;
	}

	private void runScript(String script) throws SQLException
	{
		try (Statement st = db.createStatement())
		{
			for (String sql : statements(script))
			{
				st.execute(sql);
			}
		}
	}

	private synchronized List<String> entry(String endpoint, String key) throws IOException
	{
		Map<String, List<String>> entries = queries.get(endpoint);
		if (entries == null)
		{
			entries = new HashMap<>();
			String file = resource(endpoint + ".sql");
			Matcher m = ENTRY.matcher(file);
			List<String> keys = new ArrayList<>();
			List<Integer> starts = new ArrayList<>();
			while (m.find())
			{
				keys.add(m.group(1));
				starts.add(m.end());
			}
			for (int i = 0; i < keys.size(); i++)
			{
				int end = i + 1 < keys.size() ? file.lastIndexOf("-- @", starts.get(i + 1)) : file.length();
				entries.put(keys.get(i), statements(file.substring(starts.get(i), end)));
			}
			queries.put(endpoint, entries);
		}
		return entries.get(key);
	}

	/** Runs one entry in a transaction; the rows of its last row-returning statement are the reply. */
	synchronized JSONArray query(String endpoint, List<String> body) throws Exception
	{
		List<String> sqls = entry(endpoint, body.get(0));
		if (sqls == null)
		{
			throw new IllegalArgumentException("no query " + endpoint + " " + body.get(0));
		}
		JSONArray table = new JSONArray();
		db.setAutoCommit(false);
		try
		{
			for (String sql : sqls)
			{
				try (PreparedStatement ps = db.prepareStatement(sql))
				{
					int count = ps.getParameterMetaData().getParameterCount();
					for (int i = 1; i <= count; i++)
					{
						ps.setString(i, i < body.size() ? body.get(i) : null);
					}
					if (ps.execute())
					{
						table = rows(ps.getResultSet());
					}
				}
			}
			db.commit();
		}
		catch (SQLException e)
		{
			db.rollback();
			throw e;
		}
		finally
		{
			db.setAutoCommit(true);
		}
		return table;
	}

	private static JSONArray rows(ResultSet rs) throws Exception
	{
		JSONArray table = new JSONArray();
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next())
		{
			JSONObject row = new JSONObject();
			for (int c = 1; c <= meta.getColumnCount(); c++)
			{
				Object value = rs.getObject(c);
				row.put(meta.getColumnLabel(c), value == null ? JSONObject.NULL : value.toString());
			}
			table.put(row);
		}
		return table;
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] reply;
		int status = 200;
		try
		{
			if (path.startsWith("/UploadFile/"))
			{
				File file = new File(uploads, path.substring("/UploadFile/".length()));
				try (InputStream seeded = Backend.class.getResourceAsStream(path))
				{
					reply = file.isFile() ? Files.readAllBytes(file.toPath())
							: seeded != null ? seeded.readAllBytes() : null;
				}
				if (reply == null)
				{
					reply = new byte[0];
					status = 404;
				}
			}
			else if ("POST".equals(ex.getRequestMethod()) && name.endsWith(".ashx"))
			{
				String endpoint = name.substring(0, name.length() - ".ashx".length());
				byte[] request = ex.getRequestBody().readAllBytes();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data"))
				{
					reply = upload(endpoint, type, request).getBytes(StandardCharsets.UTF_8);
				}
				else
				{
					JSONArray array = new JSONObject(new String(request, StandardCharsets.UTF_8)).getJSONArray("body");
					List<String> body = new ArrayList<>();
					for (int i = 0; i < array.length(); i++)
					{
						body.add(array.isNull(i) ? null : array.getString(i));
					}
					reply = new JSONObject().put("Table", query(endpoint, body)).toString()
							.getBytes(StandardCharsets.UTF_8);
				}
			}
			else
			{
				reply = new byte[0];
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
			status = 500;
		}
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(reply);
		}
	}

	/** Keeps the multipart field "pic" under its file name; commFile.ashx keeps common files. */
	private String upload(String endpoint, String type, byte[] request) throws Exception
	{
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		String text = new String(request, StandardCharsets.ISO_8859_1);
		String folder = endpoint.equals("yhtxsc") ? "use_headimage" : "common";
		String saved = null;
		for (String part : text.split(Pattern.quote(boundary)))
		{
			int headEnd = part.indexOf("\r\n\r\n");
			Matcher file = Pattern.compile("name=\"pic\"; filename=\"([^\"]*)\"").matcher(part);
			if (headEnd < 0 || !file.find() || file.start() > headEnd)
			{
				continue;
			}
			saved = new File(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8)).getName();
			byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			File target = new File(uploads, folder + "/" + saved);
			target.getParentFile().mkdirs();
			Files.write(target.toPath(), content);
		}
		if (saved == null)
		{
			return "0";
		}
		return new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("imgname", saved)
				.put("code", "1000"))).toString();
	}
}
