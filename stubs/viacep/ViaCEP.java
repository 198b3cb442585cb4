// Stand-in for the ViaCEP client (viacep.ViaCEP): the address a CEP web service answers, fetched as JSON and read with Gson.
package viacep;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ViaCEP {
    private String logradouro;
    private String bairro;
    private String localidade;
    private String uf;
    private Object erro;

    // Looks the CEP up at <viacep.url><digits>/json/ (system property, default the public ViaCEP service); null for an unknown CEP.
    public static ViaCEP find(String cep) throws IOException {
        URL url = new URL(System.getProperty("viacep.url", "https://viacep.com.br/ws/") + cep.replaceAll("\\D", "") + "/json/");
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            ViaCEP answer = new Gson().fromJson(reader, ViaCEP.class);
            return answer == null || answer.erro != null ? null : answer;
        }
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getUf() {
        return uf;
    }
}
