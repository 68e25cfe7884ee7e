package br.gov.obrerel.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Upload {
	
   	/**
   	 * Returns the stored file name, or null when the name ends in ".", when the path escapes
   	 * dirPath, or on any exception; a copy that fails part way is deleted, and both streams are
   	 * closed once the copy starts. A name with no "." also ends in null, because the substring in
   	 * getNameWithoutExtension throws.
   	 */
   	public static String salvar(String nomeArquivo, InputStream is, String dirPath ) throws IOException {
   		try {
	   		if(getExtension(nomeArquivo).equals("")){
	   			return null;
	   		}
	   		
	   		String nomeFinal = "";
	   		// The name is renamed before the containment check, so the check sees the final path.
	   		nomeArquivo = verificarNome(dirPath,nomeArquivo);
	   		nomeFinal = nomeArquivo;	   		
	   		
	   		if (!estaDentroDoDiretorio(dirPath, nomeFinal)) {
	   			return null;
	   		}
	   		
		    OutputStream os = new FileOutputStream(dirPath + File.separator + nomeFinal);

		    try {
				int qtdEscrita = 0;
				byte[] bytes = new byte[8192];
				while ((qtdEscrita = is.read(bytes, 0, 8192)) != -1) {
		            os.write(bytes, 0, qtdEscrita);
		        }
		    } catch (IOException e) {
		    	// o arquivo incompleto nao fica na pasta
		    	os.close();
		    	new File(dirPath, nomeFinal).delete();
		    	throw e;
		    } finally {
				os.close();
				is.close();
		    }
	
	        return nomeFinal;
   		}catch (Exception e) {
   			e.printStackTrace();
   			return null;
		}
	}

	private static boolean estaDentroDoDiretorio(String dirPath, String fileName) throws IOException {
		String base = new File(dirPath + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String destino = new File(dirPath + File.separator + fileName).getCanonicalPath();
		// A trailing separator is required so "/up2/x" does not pass for base "/up". Names such as
		// "../x.txt" resolve outside the directory and are rejected.
		return destino.startsWith(base) && destino.length() > base.length();
	}

	private static String verificarNome(String paste ,String fileName){
		String contentFile = getNameWithoutExtension(fileName);
		String extension = getExtension(fileName);
		File file = new File(paste,fileName);
		int i = 1;
		while(file.exists()){
			// Existing "foto.jpg" leads to "foto(1).jpg", then "foto(2).jpg", and so on.
			fileName = contentFile + "("+i+")."+extension;
			file = new File(paste,fileName);
			i++;	
		}	
		return fileName;				
	}
	
	private static String getNameWithoutExtension(String fileName) {
		return fileName.substring(0, fileName.lastIndexOf("."));
	}
	
	private static String getExtension(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".") + 1);
	}	
}
