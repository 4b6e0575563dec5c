// Stand-in for AMap's geocoding web service (/v3/geocode/geo): finds the posted address within the
// posted city in stubs/places.csv (city,address,longitude,latitude).
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class GeocodeServer {

  public static void start(int port) throws IOException {
    List<String> places = Files.readAllLines(Paths.get("stubs/places.csv"));
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/v3/geocode/geo", exchange -> {
      // Only the posted body is read and no key is checked, unlike AMap's service, which requires
      // a valid key.
      String form = "&" + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8) + "&";
      String found = "";
      for (String line : places) {
        String[] place = line.split(",");
        if (form.contains("&city=" + place[0] + "&") && form.contains("&address=" + place[1] + "&")) {
          found = "{\"location\":\"" + place[2] + "," + place[3] + "\"}";
        }
      }
      byte[] answer = ("{\"status\":\"1\",\"infocode\":\"10000\",\"count\":\"" + (found.isEmpty() ? 0 : 1)
          + "\",\"geocodes\":[" + found + "]}").getBytes(UTF_8);
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
  }
}
