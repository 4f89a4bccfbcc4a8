// What the Android build tools would do, for Maven: puts the AARs' classes on the class paths, makes R and the
// resource package with Debian's aapt, readies the Kotlin synthetic-views plugin for the plain compiler, and
// writes the hosts file and key store that point the app at the stand-in article service (stubs/server).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def target = new File(project.build.directory)
def base = project.basedir
target.mkdirs()

def run = { List cmd ->
    def p = cmd.execute(null, base)
    def out = new StringBuilder()
    p.consumeProcessOutput(out, out)
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd[0]} failed:\n$out")
}

// 1. AARs: unpack, then hand each one's classes.jar to the compilers and surefire in its own scope.
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    if (!dir.exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
    }
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    a.file = new File(dir, 'classes.jar')
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) {
        resDirs << res
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

// 2. The libraries' resources are written for aapt2 and a newer platform: rewrite what aapt v1 refuses, once.
def stamp = new File(target, 'aar/patched')
if (!stamp.exists()) {
    def macros = [:]
    resDirs.each { res ->
        res.eachFileRecurse { f ->
            if (f.name.endsWith('.xml')) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2] }
        }
    }
    resDirs.each { res ->
        res.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.getText('UTF-8')
            def t = text.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
                    .replaceAll(/@macro\/([A-Za-z0-9_]+)/) { all, name -> macros[name] }
                    .replaceAll(/@android:color\/system_[a-z0-9_]+/, '#808080')
                    .replaceAll(/\s+android:lStar="[^"]*"/, '')
            if (f.parentFile.name.startsWith('values')) {
                t = t.replaceAll(/<id (name="[^"]+")\s*\/>/, '<item type="id" $1/>')
                        .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                        .replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
                        .replaceAll(/<dimen (name="[^"]+")>([^<]*%)<\/dimen>/, '<item type="dimen" $1>$2</item>')
                        .replaceAll(/<attr name="android:lStar"\s*\/>/, '<attr name="android_lStar" format="float"/>')
            } else {
                t = t.replace('"@id/', '"@+id/')
            }
            if (t != text) f.setText(t, 'UTF-8')
        }
    }
    stamp.text = 'done'
}

// 3. R for the app and every library package, one resource table, and the resource package Robolectric loads.
def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-I', project.properties['aapt.framework'], '-J', rDir.path, '--extra-packages', packages.unique().join(':'), '-F', apk.path]
run(cmd)
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.absolutePath}\n"

// 4. The synthetic-views plugin is built for the embeddable compiler: move its IntelliJ references back.
def v = project.properties['kotlin.version']
def plugin = new File(session.settings.localRepository, "org/jetbrains/kotlin/kotlin-android-extensions/$v/kotlin-android-extensions-${v}.jar")
def relocated = new File(target, 'kotlin-android-extensions.jar')
if (!relocated.exists()) {
    def prefix = 'org/jetbrains/kotlin/com/intellij/'
    def remapper = new Remapper() {
        String map(String name) { name.startsWith(prefix) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    def zip = new ZipFile(plugin)
    def out = new ZipOutputStream(new FileOutputStream(relocated))
    zip.entries().findAll { !it.directory }.each { e ->
        def bytes = zip.getInputStream(e).bytes
        if (e.name.endsWith('.class')) {
            def writer = new ClassWriter(0)
            new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0)
            bytes = writer.toByteArray()
        }
        out.putNextEntry(new ZipEntry(remapper.map(e.name)))
        out.write(bytes)
        out.closeEntry()
    }
    out.close()
    zip.close()
}

// 5. The stand-in article service: its host resolves to this machine and its self-signed key is trusted.
new File(target, 'hosts').text = '127.0.0.1 interface.meiriyiwen.com localhost\n'
def store = new File(target, 'stub.p12')
if (!store.exists()) {
    def pw = project.properties['stub.password']
    run(["${System.getProperty('java.home')}/bin/keytool", '-genkeypair', '-alias', 'stub', '-keyalg', 'RSA',
         '-keysize', '2048', '-validity', '3650', '-dname', 'CN=interface.meiriyiwen.com',
         '-ext', 'san=dns:interface.meiriyiwen.com', '-storetype', 'PKCS12', '-keystore', store.path,
         '-storepass', pw, '-keypass', pw])
}
